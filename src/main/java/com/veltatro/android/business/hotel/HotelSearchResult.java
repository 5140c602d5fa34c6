/*
 * One page of hotel search results, with paging totals and the city id. The Hotels list stays null
 * if its key is missing.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelSearchResult {

    @Expose
    @SerializedName("TotalPage")
    public int totalPage;
    @Expose
    @SerializedName("Count")
    public int count;
    @Expose
    @SerializedName("cityID")
    public int cityId;
    @Expose
    @SerializedName("Hotels")
    public ArrayList<HotelListModel> hotels;
}
