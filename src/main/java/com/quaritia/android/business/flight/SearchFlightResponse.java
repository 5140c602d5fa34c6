/*
 * Receives searched flights as a list of FlightInfoResponse entries under "Flights"; null when
 * that key is missing.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchFlightResponse extends CacheItem {

    @Expose
    @SerializedName("Flights")
    public ArrayList<FlightInfoResponse> flights;

}
