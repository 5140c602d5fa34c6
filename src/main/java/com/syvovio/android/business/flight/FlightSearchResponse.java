/*
 * Carries the flights array of a search reply as FlightListModel items. clearData is empty, so it
 * resets nothing, and flights stays null when the key is absent.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightSearchResponse extends CachedResponse {

    @Override
    public void clearData() {

    }
    @Expose
    @SerializedName("flights")
    public ArrayList<FlightListModel> flights;
}
