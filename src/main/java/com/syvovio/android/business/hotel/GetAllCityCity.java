package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 国内城市
 */
public class GetAllCityCity {
	/** 城市id */
	@SerializedName("CityID")
	@Expose
	public String cityID;

	/** 城市名称 */
	@SerializedName("CityName")
	@Expose
	public String cityName;
}
