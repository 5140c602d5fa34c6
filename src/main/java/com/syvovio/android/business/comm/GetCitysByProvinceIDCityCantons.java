package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * define the Canton (县)data
 *
 */
public class GetCitysByProvinceIDCityCantons
{
	/** 县ID **/
	@Expose
	@SerializedName("CID")
	public int CID;

	/** 城市ID **/
	@Expose
	@SerializedName("CityID")
	public int cityID;

	/** 县 **/
	@Expose
	@SerializedName("Canton_Name")
	public String cantonName;

	/** 县(英文) **/
	@Expose
	@SerializedName("Canton_EnName")
	public String cantonEnName;





}
