/*
 * Maps one entry of SaveOnlineOrderResponse2's order list: order text, flight description, amount
 * and the "ADTK" value, all kept as strings.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightOrderSummary {
    @Expose
    @SerializedName("OrderList")
    public String orderList;
    @Expose
    @SerializedName("FlightDesc")
    public String flightDesc;
    @Expose
    @SerializedName("Amount")
    public String amount;
    @Expose
    @SerializedName("ADTK")
    public String adtk;


}
