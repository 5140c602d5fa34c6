/*
 * Response holding a list of FlightInfo under the Flights key; the list is null when the key is
 * missing.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightListResponse extends BaseResponse {
    @Expose
    @SerializedName("Flights")
    public ArrayList<FlightInfo> flights;
}
