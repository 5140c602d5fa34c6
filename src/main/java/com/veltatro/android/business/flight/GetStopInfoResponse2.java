/*
 * Receives FlightStop items under the FlightStops key, the same key and element type that
 * GetStopInfoRequest2 sends; clearData does nothing.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetStopInfoResponse2 extends BaseResponse {
    @Expose
    @SerializedName("FlightStops")
    public ArrayList<FlightStop> flightStops;

    @Override
    public void clearData() {

    }
}
