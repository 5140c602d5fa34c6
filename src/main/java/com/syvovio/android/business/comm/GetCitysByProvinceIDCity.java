package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * define the city's data
 * 
 */
public class GetCitysByProvinceIDCity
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

	/** 城市名称（中文）  **/
	@Expose
	@SerializedName("CityName")
	public String cityName;

	/** 县 **/
	@Expose
	@SerializedName("Cantons")
	public ArrayList<GetCitysByProvinceIDCityCantons> cantons;


}
