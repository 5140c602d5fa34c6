/*
 * One page of hotel search results: total pages, a count, the city ID and the hotel list;
 * SearchHotelsResponse carries it under Data.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelSearchResultModel {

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
