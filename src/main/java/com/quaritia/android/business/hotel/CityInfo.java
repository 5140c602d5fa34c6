/*
 * Pairs a city's name with its ID, both kept as strings read from CityName and CityID.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityInfo {

	/**
	 * 城市名
	 */
	@Expose
	@SerializedName("CityName")
	public String cityName;
	/**
	 * 城市ID
	 */
	@Expose
	@SerializedName("CityID")
	public String cityId;

}
