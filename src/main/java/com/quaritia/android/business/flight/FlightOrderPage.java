/*
 * One page of short order summaries with total record and page counts, read from JSON by Gson.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightOrderPage {


    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;

    @Expose
    @SerializedName("Pages")
    public int pages;

    @Expose
    @SerializedName("Items")
    public ArrayList<FlightOrderShortModel> items;

    /**
     * Gives items an empty list so callers can iterate it when "Items" is absent.
     */
    public FlightOrderPage() {

        this.items = new ArrayList<>();

    }
}
