package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Data is a list of room groups.
 */
public class SearchRoomsResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    public ArrayList<HotelRoomsGroup> data;

    @Override
    public void clearData() {
    }
}
