/*
 * Holds one page of the short order list: totalRecordCount and pages arrive with the Items array,
 * which starts as an empty list and so stays non-null unless the JSON sets it to null.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightOrderShortData {
    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;
    @Expose
    @SerializedName("Pages")
    public int pages;
    @Expose
    @SerializedName("Items")
    public ArrayList<FlightOrderShortModel> orderLists = new ArrayList<FlightOrderShortModel>();
}
