/*
 * Holds the two tip strings found under a product's "attr" key; either one is null when the JSON
 * leaves it out.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttrModel implements Serializable{
	@Expose
	@SerializedName("tip1")
	public String tip1;
	@Expose
	@SerializedName("tip2")
	public String tip2;
}
