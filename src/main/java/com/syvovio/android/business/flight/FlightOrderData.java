/*
 * Wraps the Items array of an order reply in a list that starts empty, so it is never null unless
 * the JSON sets Items to null.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightOrderData {
    @Expose
    @SerializedName("Items")
    public ArrayList<FlightOrderModel> orderLists = new ArrayList<FlightOrderModel>();
}
