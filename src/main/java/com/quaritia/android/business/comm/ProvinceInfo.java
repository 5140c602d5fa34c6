/*
 * Province record with its ID, both name values, and its cities as CityItem entries from the JSON
 * key Citys, forming a province, city and canton tree.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 省份
 */

public class ProvinceInfo
{
	@Expose
	@SerializedName("ProvinceID")
	public int provinceId;
	
	@Expose
	@SerializedName("ProvinceName")
	public String provinceName;
	
	@Expose
	@SerializedName("ProvinceNameEn")
	public String provinceNameEn;
	
	@Expose
	@SerializedName("Citys")
	public ArrayList<CityItem> cities;
}
