/*
 * Holds a paged response that Gson fills from JSON: the "TotalRecordCount" and "Pages" counts,
 * plus the HotelPeripheralModel entries under the "result" key.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 周边酒店查询
 */
public class GetHotelPeripheralResponse extends CachedResponse {

    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;

    @Expose
    @SerializedName("Pages")
    public int pages;

    @Expose
    @SerializedName("result")
    public ArrayList<HotelPeripheralModel> hotelPeripheralList;

    /**
     * clearData has an empty body, so all three fields keep their values.
     */
    @Override
    public void clearData()
    {

    }
}
