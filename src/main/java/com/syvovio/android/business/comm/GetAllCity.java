/*
 * One city from the all-cities reply, holding its ids, codes, names and a nested list of its
 * cantons. It shares the ProvinceID key with GetAllProvince, and each nested GetAllCityCantons
 * repeats the city id.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllCity {
	@SerializedName("CityID")
	@Expose
	public int CityID;
	@SerializedName("ProvinceID")
	@Expose
	public int provinceID;
	@SerializedName("CityCode")
	@Expose
	public String cityCode;
	@SerializedName("CityName")
	@Expose
	public String cityName;
	@SerializedName("BriefCode")
	@Expose
	public String briefCode;
	@SerializedName("AirportCode")
	@Expose
	public String airportCode;
	@SerializedName("CityNameEn")
	@Expose
	public String cityNameEn;
	@SerializedName("Cantons")
	@Expose
	public ArrayList<GetAllCityCantons> cantons;
}
