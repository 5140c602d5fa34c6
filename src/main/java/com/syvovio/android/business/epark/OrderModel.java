package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds only the order number returned when an order is created.
 */
public class OrderModel {
	@SerializedName("orderNumber")
	@Expose
	public String orderNumber;
}
