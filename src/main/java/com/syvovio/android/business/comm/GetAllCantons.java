/*
 * One canton entry in the all-cantons reply, with its id, the id of its city, its name and its
 * English name.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllCantons {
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
