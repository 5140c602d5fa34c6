/*
 * Canton record with its id, owning city id, name and English name, read from the same keys as the
 * other canton types.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCityByNameCantons {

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
