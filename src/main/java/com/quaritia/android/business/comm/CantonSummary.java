/*
 * Canton entry nested inside CityInfo, with the same four JSON keys and fields as CantonItem.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CantonSummary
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
