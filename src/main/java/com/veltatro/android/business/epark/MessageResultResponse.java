/*
 * Holds the same four keys as MessageResponse, including errorMeassage for the error text, so one
 * reply parses into either class.
 */
package com.veltatro.android.business.epark;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResultResponse  extends BaseResponse{
	@Expose
	@SerializedName("code")
	public int code;

	@Expose
	@SerializedName("errorMeassage")
	public String errorMessage;

	@Expose
	@SerializedName("result")
	public String result;

	@Expose
	@SerializedName("success")
	public boolean success;
}
