/*
 * Innermost level of the province tree: one canton under a city, with its id, city id, name and
 * English name.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllProvinceCitysCantons {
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
