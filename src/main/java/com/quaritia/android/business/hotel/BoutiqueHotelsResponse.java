/*
 * Parsed reply carrying the boutique hotel list under the JSON key hotels.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BoutiqueHotelsResponse extends CacheItem {

    @Expose
    @SerializedName("hotels")
    public ArrayList<BoutiqueHotelModel> hotels;

    /**
     * Empty: calling it leaves hotels as it was.
     */
    @Override
    public void clearData() {

    }
}
