/*
 * Gson model of a payment result: boolean IsSuccess and IsThdPay flags, the ThdPayUrl and
 * AlipayUrl strings, an error message and an expense type string.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 支付结果响应
 */
public class PayResultResponse extends CacheItem {

	@Expose
	@SerializedName("IsSuccess")
	public boolean isSuccess;

	@Expose
	@SerializedName("IsThdPay")
	public boolean isThdPay;

	@Expose
	@SerializedName("ThdPayUrl")
	public String thdPayUrl;

	@Expose
	@SerializedName("MsgErr")
	public String msgErr;

	@Expose
	@SerializedName("ExpensesType")
	public String expensesType;

	@Expose
	@SerializedName("AlipayUrl")
	public String alipayUrl;
}
