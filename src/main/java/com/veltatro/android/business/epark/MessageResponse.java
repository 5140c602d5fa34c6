/*
 * Envelope with a code, a success flag and a string result; the error text is read from the JSON
 * key errorMeassage, not errorMessage.
 */
package com.veltatro.android.business.epark;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResponse extends BaseResponse{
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
