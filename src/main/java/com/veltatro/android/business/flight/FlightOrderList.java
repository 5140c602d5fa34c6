/*
 * Wraps the Items array of an order-list response. The list starts empty, so a response without
 * Items yields an empty list rather than null.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightOrderList {
	@Expose
	@SerializedName("Items")
	public ArrayList<FlightOrderModel> items = new ArrayList<FlightOrderModel>();
}
