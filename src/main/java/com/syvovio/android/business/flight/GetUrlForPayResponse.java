/*
 * Result of GetUrlForPay. isSuccess and isThdPay read false when their keys are absent, and errMsg
 * is filled from the key MsgErr.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUrlForPayResponse extends CachedResponse {

	@Expose
	@SerializedName("MsgErr")
	public String errMsg;
	@Expose
	@SerializedName("IsSuccess")
	public boolean isSuccess;
	@Expose
	@SerializedName("IsThdPay")
	public boolean isThdPay;
	@Expose
	@SerializedName("ThdPayUrl")
	public String thdPayUrl;

	@Override
	public void clearData() {

	}

}
