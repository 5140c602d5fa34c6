/*
 * One entry of a saved order list: the order list text, amount, flight description and ADTK, all
 * kept as strings.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderSummary {
    @Expose
    @SerializedName("OrderList")
    public String orderList;
    @Expose
    @SerializedName("Amount")
    public String amount;
    @Expose
    @SerializedName("FlightDesc")
    public String flightDesc;
    @Expose
    @SerializedName("ADTK")
    public String adtk;
}
