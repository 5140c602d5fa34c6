/*
 * Refund line of an order contact: the amount due, the amount actually returned and the refund
 * status, all strings from the server.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrderFltsFltDeliverFltsODR {

	@Expose
	@SerializedName("ShouldRetAmt")
	public String shouldRetAmt;
	@Expose
	@SerializedName("RealRetAmt")
	public String realRetAmt;
	@Expose
	@SerializedName("RefundStatus")
	public String refundStatus;
}
