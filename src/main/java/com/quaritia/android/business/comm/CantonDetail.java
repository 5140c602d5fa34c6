/*
 * Canton entry with its ID, both name values and owning city ID, used as the element type of
 * CantonListResponse.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 商区
 */

public class CantonDetail
{
	@Expose
	@SerializedName("CID")
	public int cantonId;
	
	@Expose
	@SerializedName("Canton_Name")
	public String cantonName;
	
	@Expose
	@SerializedName("Canton_EnName")
	public String cantonNameEn;
	
	@Expose
	@SerializedName("CityID")
	public int cityId;
}
