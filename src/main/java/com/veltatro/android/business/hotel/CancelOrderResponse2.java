/*
 * Response model that reads the OrderID key into orderId; clearData is an empty override, so
 * nothing is reset.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

public class CancelOrderResponse2 extends BaseResponse {

	@Expose
	@com.google.gson.annotations.SerializedName("OrderID")
	public String orderId;
	
	@Override
	public void clearData() {
	}
}
