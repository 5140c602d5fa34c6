/*
 * Holds a name, a district string and an integer area. GetCityCarResponse maps string keys to
 * instances of this class.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityCarModel implements Serializable {
	@Expose
	@SerializedName("district")
	public String district;
	@Expose
	@SerializedName("area")
	public int area;
	@Expose
	@SerializedName("name")
	public String name;
}
