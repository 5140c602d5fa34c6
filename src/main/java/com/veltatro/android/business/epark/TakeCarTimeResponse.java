/*
 * Envelope whose result object carries one take-car time string, next to the code, success flag
 * and error message.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TakeCarTimeResponse {
	@Expose
	@SerializedName("code")
	public int code;

	@Expose
	@SerializedName("errorMessage")
	public String errorMessage;

	@Expose
	@SerializedName("result")
	public TakeCarTimeModel result;

	@Expose
	@SerializedName("success")
	public boolean success;
}
