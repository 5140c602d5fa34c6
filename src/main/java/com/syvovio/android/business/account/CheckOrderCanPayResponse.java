/*
 * Result of the pay check: whether payment may go ahead, an error message, whether third-party
 * payment is on, and the URLs and expense type that go with it.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckOrderCanPayResponse extends CachedResponse {

	/** *是否可以支付 */
	@Expose
	@SerializedName(value = "IsSuccess")
	public boolean isSuccess;

	/** * 错误信息 */
	@Expose
	@SerializedName(value = "MsgErr")
	public String msgErr;

	/** * 是否启用第三方支付 */
	@Expose
	@SerializedName(value = "IsThdPay")
	public boolean isThdPay;

	/** * 支付宝地址 */
	@Expose
	@SerializedName(value = "AlipayUrl")
	public String alipayUrl;

	/** 支付类型 */
	@Expose
	@SerializedName(value = "ExpensesType")
	public String expensesType;
	
	/**
	 * Third-party payment URL, read from the "ThdPayUrl" key.
	 */
	@Expose
	@SerializedName(value = "ThdPayUrl")
	public String thdPayUrl;

}
