/*
 * Receives the result of a hotel order submission: the order type plus serial, pay serial and pay
 * string values.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitHotelOrderResponse extends CachedResponse {
	@Expose
	@SerializedName("OrderType")
	public int orderType;
	@Expose
	@SerializedName("PaySerialId")
	public String paySerialId;
	@Expose
	@SerializedName("SerialId")
	public String serialId;
	@Expose
	@SerializedName("PayString")
	public String payString;

	/**
	 * clearData does nothing here, so all four fields keep their values.
	 */
	@Override
	public void clearData() {

	}
}
