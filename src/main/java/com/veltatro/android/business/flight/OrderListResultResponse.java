/*
 * Maps "orderLists" onto a FlightOrderShortPage instead of the FlightOrderList used by
 * OrderListResponse2; clearData does nothing.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderListResultResponse extends BaseResponse {

    @Expose
    @SerializedName("orderLists")
    public FlightOrderShortPage orderLists;

    @Override
    public void clearData() {

    }
}
