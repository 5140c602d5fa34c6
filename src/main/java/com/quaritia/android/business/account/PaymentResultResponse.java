/*
 * Payment result read from JSON; isSuccess is a String, not a boolean, so callers compare its text
 * rather than test a flag.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 支付结果
 */
public class PaymentResultResponse extends CacheItem {

	@Expose
	@SerializedName("IsSuccess")
	public String isSuccess;

	@Expose
	@SerializedName("ResultCode")
	public String resultCode;

	@Expose
	@SerializedName("ResultMessage")
	public String resultMessage;
}
