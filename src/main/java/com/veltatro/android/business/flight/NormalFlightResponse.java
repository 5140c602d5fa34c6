/*
 * Reads the "flights" array into FlightListModel entries; there is no constructor that creates the
 * list, so flightList is null when the key is missing.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NormalFlightResponse extends BaseResponse {

    @Expose
    @SerializedName("flights")
    public ArrayList<FlightListModel> flightList;

    @Override
    public void clearData() {

    }
}
