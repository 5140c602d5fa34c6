package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelListDataModel
{

    /**
     * cityID uses a lowercase key that differs from the other keys in this class.
     */
    @Expose
    @SerializedName("cityID")
    public int cityId;

    @Expose
    @SerializedName("TotalPage")
    public int totalPage;

    @Expose
    @SerializedName("Count")
    public int count;

    /**
     * Stays null if "Hotels" is missing, so check it before iterating.
     */
    @Expose
    @SerializedName("Hotels")
    public ArrayList<HotelListModel> hotels;
}
