/*
 * Reads the "flights" array into FlightClassModel entries; the empty constructor does not create
 * the list, so a missing key leaves flightList null.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightClassListResponse extends BaseResponse {

    @Expose
    @SerializedName("flights")
    public ArrayList<FlightClassModel> flightList;

    public FlightClassListResponse() {

    }

    @Override
    public void clearData() {

    }
}
