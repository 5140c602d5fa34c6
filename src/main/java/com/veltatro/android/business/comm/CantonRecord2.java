/*
 * Holds the same four canton keys with the same types as CantonInfo, so one JSON canton object can
 * be parsed into either class.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CantonRecord2 extends BaseResponse {
	@Expose
	@SerializedName("Canton_EnName")
	public String cantonEnName;
	@Expose
	@SerializedName("Canton_Name")
	public String cantonName;
	@Expose
	@SerializedName("CID")
	public int cid;
	@Expose
	@SerializedName("CityID")
	public int cityId;
}
