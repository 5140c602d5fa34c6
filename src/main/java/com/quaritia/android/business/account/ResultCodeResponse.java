/*
 * Carries the same three String fields and JSON keys as PaymentResultResponse: success as text, a
 * result code and a result message.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 结果代码响应
 */
public class ResultCodeResponse extends CacheItem {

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
