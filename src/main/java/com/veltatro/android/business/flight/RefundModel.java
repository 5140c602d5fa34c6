/*
 * Holds one refund record of an order, bound by Gson from the Refunds array. It carries a numeric
 * status and its text form, a remark, an order id and nested refund items. It is Serializable so
 * it can travel inside a serialized FlightOrderModel.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RefundModel implements Serializable {
	@Expose
    @SerializedName("PName")
    public String PName;

	@Expose
    @SerializedName("RefundStatusStr")
	public String refundStatusStr;
	
	@Expose
    @SerializedName("RefundStatus")
	public int refundStatus; 
	
	@Expose
    @SerializedName("CreateDateStr")
	public String createDateStr;
	
	@Expose
    @SerializedName("Remark")
	public String remark;
	
	@Expose
    @SerializedName("OrderID")
	public String orderID;
	
	/**
	 * Has no initializer, so refundItems is null when the key is missing.
	 */
	@Expose
    @SerializedName("RefundItems")
	public ArrayList<RefundItem> refundItems;

}
