/*
 * City record with IDs, names and codes, plus its cantons as CantonSummary entries from the JSON
 * key Cantons. CityListResponse holds a list of these. The provinceId field ties a city to a
 * ProvinceInfo only by value, with no object reference between them.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 城市信息
 */

public class CityInfo
{
	@Expose
	@SerializedName("CityID")
	public int cityId;
	
	@Expose
	@SerializedName("CityName")
	public String cityName;
	
	@Expose
	@SerializedName("CityNameEn")
	public String cityNameEn;
	
	@Expose
	@SerializedName("ProvinceID")
	public int provinceId;
	
	@Expose
	@SerializedName("BriefCode")
	public String briefCode;
	
	@Expose
	@SerializedName("CityCode")
	public String cityCode;
	
	@Expose
	@SerializedName("AirportCode")
	public String airportCode;
	
	@Expose
	@SerializedName("Cantons")
	public ArrayList<CantonSummary> cantons;
}
