/*
 * Receives order detail as a TaxiDetailModel under data, alongside code and msg. It does not
 * override clearData.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiGetOrderDetailResponse extends CachedResponse {
	@Expose
	@SerializedName("data")
	public TaxiDetailModel data;
	@Expose
	@SerializedName("code")
	public int code;
	@Expose
	@SerializedName("msg")
	public String msg;
}
