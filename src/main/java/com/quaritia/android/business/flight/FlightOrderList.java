/*
 * Wraps a list of full order models found under the JSON key "Items".
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightOrderList {
    @Expose
    @SerializedName("Items")
    public ArrayList<FlightOrderModel> items;

    /**
     * Starts with an empty list, so items is non-null when the JSON has no "Items" key.
     */
    public FlightOrderList() {
        this.items = new ArrayList<>();
    }
}
