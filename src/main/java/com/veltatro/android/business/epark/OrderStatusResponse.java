/*
 * Envelope whose result carries an order's status code, message and description, next to the code,
 * success flag and error message.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderStatusResponse {

	@Expose
	@SerializedName("code")
	public int code;

	@Expose
	@SerializedName("errorMessage")
	public String errorMessage;

	@Expose
	@SerializedName("result")
	public OrderStatusModel result;

	@Expose
	@SerializedName("success")
	public boolean success;
	
}
