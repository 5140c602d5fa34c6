/*
 * Describes one car level: a start price, normal and dynamic unit prices, a dynamic_md5 string, a
 * code, a name, a car_level string and a price.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityCarLevel implements Serializable {
	@Expose
	@SerializedName("start_price")
	public int startPrice;
	@Expose
	@SerializedName("normal_unit_price")
	public float normalUnitPrice;
	@Expose
	@SerializedName("dynamic_md5")
	public String dynamicMD5;
	@Expose
	@SerializedName("dynamic_price")
	public float dynamicPrice;
	/**
	 * is_default holds whatever text the payload gives, not a boolean.
	 */
	@Expose
	@SerializedName("is_default")
	public String isDefault;
	@Expose
	@SerializedName("code")
	public int code;
	@Expose
	@SerializedName("name")
	public String name;
	@Expose
	@SerializedName("car_level")
	public String carLevel;
	@Expose
	@SerializedName("price")
	public float price;

}
