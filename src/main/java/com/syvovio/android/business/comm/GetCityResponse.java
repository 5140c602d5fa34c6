/*
 * Single city record that Gson fills from keys such as CityID and CityName, together with the list
 * of its cantons; the class declares no methods of its own.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCityResponse extends CachedResponse
{

	/** 城市ID **/
	@Expose
	@SerializedName("CityID")
	public int cityID;

	/** 省ID **/
	@Expose
	@SerializedName("ProvinceID")
	public int provinceID;

	/** 城市代码 **/
	@Expose
	@SerializedName("CityCode")
	public String cityCode;

	/** 城市名称 **/
	@Expose
	@SerializedName("CityNameEn")
	public String cityNameEn;

	/** 简写代码 **/
	@Expose
	@SerializedName("BriefCode")
	public String briefCode;

	/** 机场代码 **/
	@Expose
	@SerializedName("AirportCode")
	public String airportCode;

	/** 城市名称(中文) **/
	@Expose
	@SerializedName("CityName")
	public String cityName;

	/**
	 * Cantons of this city, each a GetCityCantons; null if the JSON has no Cantons key.
	 */
	@Expose
	@SerializedName("Cantons")
	public ArrayList<GetCityCantons> cantons;

}
