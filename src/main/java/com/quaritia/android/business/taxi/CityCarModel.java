/*
 * Holds a city's area, district and name as Gson reads them; area is a primitive, so a missing key
 * leaves 0.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityCarModel implements Serializable{
	@Expose
	@SerializedName("area")
	public int area;
	@Expose
	@SerializedName("district")
	public String district;
	@Expose
	@SerializedName("name")
	public String name;
}
