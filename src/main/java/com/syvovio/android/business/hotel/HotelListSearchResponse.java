/*
 * Wraps the search result: Gson reads the "Data" object into a HotelListDataModel, and clearData
 * leaves it untouched.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelListSearchResponse extends CachedResponse
{
    @Expose
    @SerializedName("Data")
    public HotelListDataModel data;

    @Override
    public void clearData() {}
}
