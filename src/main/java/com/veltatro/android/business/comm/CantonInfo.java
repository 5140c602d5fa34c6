/*
 * Gson maps one canton record onto these fields: its English name, its local name, the canton id
 * and the id of the city it belongs to.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CantonInfo extends BaseResponse {
	@Expose
	@SerializedName("Canton_EnName")
	public String cantonEnName;
	@Expose
	@SerializedName("Canton_Name")
	public String cantonName;
	/**
	 * A missing CID or CityID key leaves the int at 0.
	 */
	@Expose
	@SerializedName("CID")
	public int cid;
	@Expose
	@SerializedName("CityID")
	public int cityId;
}
