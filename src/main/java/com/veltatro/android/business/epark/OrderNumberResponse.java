/*
 * Envelope whose result is an object holding a single order number, next to the code, success flag
 * and error message.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderNumberResponse {

	@Expose
	@SerializedName("code")
	public int code;

	@Expose
	@SerializedName("errorMessage")
	public String errorMessage;

	@Expose
	@SerializedName("result")
	public OrderNumberModel result;

	@Expose
	@SerializedName("success")
	public boolean success;
}
