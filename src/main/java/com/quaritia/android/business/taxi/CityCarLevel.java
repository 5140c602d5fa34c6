/*
 * Pricing entry for one car level, filled by Gson, for example as a value of
 * GetDiEstimatePriceResponse.data or TaxiCityModel.cityCarLevel.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityCarLevel implements Serializable{
	@Expose
	@SerializedName("car_level")
	public String carLevel;
	@Expose
	@SerializedName("code")
	public int code;
	@Expose
	@SerializedName("dynamic_md5")
	public String dynamicMD5;
	@Expose
	@SerializedName("dynamic_price")
	public float dynamicPrice;
	/**
	 * This is a string, not a boolean, so callers compare its text.
	 */
	@Expose
	@SerializedName("is_default")
	public String isDefault;
	@Expose
	@SerializedName("name")
	public String name;
	@Expose
	@SerializedName("normal_unit_price")
	public float normalUnitPrice;
	@Expose
	@SerializedName("price")
	public float price;
	
	/**
	 * This is an int, so a fractional start_price makes Gson throw instead of rounding.
	 */
	@Expose
	@SerializedName("start_price")
	public int startPrice;
	
	
}
