/*
 * One order entry in a SaveOnlineOrder reply, with the order list, flight description, ADTK and
 * amount all read as strings.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveOnlineOrderList {

	@Expose
	@SerializedName("OrderList")
	public String orderList;
	@Expose
	@SerializedName("FlightDesc")
	public String flightDesc;
	@Expose
	@SerializedName("ADTK")
	public String timeADTK;
	@Expose
	@SerializedName("Amount")
	public String amount;

}
