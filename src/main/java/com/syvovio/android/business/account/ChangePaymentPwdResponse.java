/*
 * Reply to the payment password change. All three result fields, IsSuccess included, arrive as
 * strings, so callers compare text rather than read a boolean.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePaymentPwdResponse extends CachedResponse {
	
	/**
	 * 是否成功
	 */
	@Expose
	@SerializedName(value = "IsSuccess")
	public String isSuccess;
  
	/**
	 * 返回码
	 */
	@Expose
	@SerializedName(value = "ResultCode")
	public String resultCode;

	/**
	 * 提示信息
	 */
	@Expose
	@SerializedName(value = "ResultMessage")
	public String resultMessage;

}
