/*
 * Reads a page count from "Pages" and the order list object from "orderLists"; if "Pages" is
 * absent, pages stays at 0.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderListResponse2 extends BaseResponse {

    @Expose
    @SerializedName("Pages")
    public int pages;

    @Expose
    @SerializedName("orderLists")
    public FlightOrderList orderLists;

    @Override
    public void clearData() {

    }
}
