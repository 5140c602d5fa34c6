/*
 * Gson target for the create-order reply. On the result path, "result" carries an OrderModel
 * holding only the new order number.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParkCreateOrderResponse {
	@SerializedName("errorMessage")
	@Expose
	public String errorMessage;
	@SerializedName("result")
	@Expose
	public OrderModel result;
	@SerializedName("success")
	@Expose
	public boolean success;
	@SerializedName("code")
	@Expose
	public int code;

}
