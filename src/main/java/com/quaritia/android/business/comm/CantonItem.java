/*
 * Canton entry nested inside CityItem, mapping CID, CityID, Canton_Name and Canton_EnName, the
 * same keys CantonSummary and CantonDetail use.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 商区
 */

public class CantonItem
{
	@Expose
	@SerializedName("CID")
	public int cantonId;

	@Expose
	@SerializedName("CityID")
	public int cityId;
	
	@Expose
	@SerializedName("Canton_Name")
	public String cantonName;
	
	@Expose
	@SerializedName("Canton_EnName")
	public String cantonNameEn;
}
