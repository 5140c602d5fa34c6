/*
 * Response that Gson fills from the Data key with one page of search results. Its clearData
 * override is empty.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelSearchResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    public HotelSearchResult data;

    @Override
    public void clearData() {
    }
}
