/*
 * One canton nested inside a GetAllCity entry, read from the same four JSON keys as the other
 * canton models.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllCityCantons {
	@SerializedName("CID")
	@Expose
	public int CID;
	@SerializedName("CityID")
	@Expose
	public int cityID;
	@SerializedName("Canton_Name")
	@Expose
	public String cantonName;
	@SerializedName("Canton_EnName")
	@Expose
	public String cantonEnName;
}
