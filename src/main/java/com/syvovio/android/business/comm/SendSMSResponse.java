package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *         description: define the interface of SendSMSResponse
 */
public class SendSMSResponse extends CachedResponse
{

	/** 短信编码 **/
	@Expose
	@SerializedName("ErrorCode")
	public String errorCode;

	/** true 成功，false 失败 **/
	@Expose
	@SerializedName("Result")
	public boolean result;

	/** 短信序列号 **/
	@Expose
	@SerializedName("Count")
	public int count;

}
