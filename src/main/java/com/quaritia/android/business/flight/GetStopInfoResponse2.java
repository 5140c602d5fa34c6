/*
 * Receives stop details as FlightStop entries under "FlightStops", each with its StopCity; the
 * list is null if the key is absent.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetStopInfoResponse2 extends CacheItem {
    @Expose
    @SerializedName("FlightStops")
    public ArrayList<FlightStop> flightStops;

    @Override
    public void clearData() {

    }
}
