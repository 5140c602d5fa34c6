/*
 * One city nested in a province entry, read from the same JSON keys as GetAllCity, with its
 * cantons held as GetAllProvinceCitysCantons. Its fields match GetAllCity one for one, so a key
 * change in one type may need the same change in the other.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllProvinceCitys {
	@SerializedName("CityID")
	@Expose
	public int cityID;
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
	public ArrayList<GetAllProvinceCitysCantons> cantons;
}
