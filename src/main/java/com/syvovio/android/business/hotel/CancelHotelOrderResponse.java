/*
 * Response reading an order id from the JSON key OrderID. clearData is an empty override and
 * leaves that field untouched.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 *
 * 取消订单返回
 * 
 */
public class CancelHotelOrderResponse extends CachedResponse {
	@SerializedName("OrderID")
	@Expose
	public String orderId;

	@Override
	public void clearData() {

	}
}
