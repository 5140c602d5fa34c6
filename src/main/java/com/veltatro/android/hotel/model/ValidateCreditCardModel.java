/*
 * Gson target for a reply carrying ErrorCode, ExceptionMessage, IsNeedVerifyCode and IsValid.
 * Every value, including the two flags, is kept as a String, so callers compare text rather than
 * booleans.
 */
package com.veltatro.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateCreditCardModel implements Serializable {

	@Expose
	@SerializedName("ErrorCode")
	public String errorCode;
	
	@Expose
	@SerializedName("ExceptionMessage")
	public String exceptionMessage;

	@Expose
	@SerializedName("IsNeedVerifyCode")
	public String isNeedVerifyCode;

	@Expose
	@SerializedName("IsValid")
	public String isValid;

}
