/*
 * A CacheItem reply mapping the "flights" array to FlightListModel entries. flightList is null
 * when the key is missing, and clearData does nothing.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightListResponse extends CacheItem {
    @SerializedName("flights")
    @Expose
    public ArrayList<FlightListModel> flightList;

    @Override
    public void clearData() {

    }
}
