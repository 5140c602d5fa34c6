/*
 * Response model that reads the OrderID of the cancelled order back from the reply JSON.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderResponse2 extends CacheItem {
	@Expose
	@SerializedName("OrderID")
	public String orderId;

	/**
	 * Left empty, so the order ID is not reset here.
	 */
	@Override
	public void clearData() {

	}
}
