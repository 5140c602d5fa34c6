/*
 * Single canton record from a lookup by ID, mapping the JSON keys CID, Canton_Name, CityID and
 * Canton_EnName onto camel-case fields, like CantonByNameResponse.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 商区详细信息
 */
public class CantonByIdResponse extends CacheItem
{
	@Expose
	@SerializedName("CID")
	public int cantonId;

	@Expose
	@SerializedName("Canton_Name")
	public String cantonName;

	@Expose
	@SerializedName("CityID")
	public int cityId;
	
	@Expose
	@SerializedName("Canton_EnName")
	public String cantonNameEn;
}
