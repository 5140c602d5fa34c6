/*
 * Two serializable text fields read from the keys tip1 and tip2; nothing here checks or relates
 * them.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttrModel implements Serializable {
	@Expose
	@SerializedName("tip1")
	public String tip1;
	@Expose
	@SerializedName("tip2")
	public String tip2;
}
