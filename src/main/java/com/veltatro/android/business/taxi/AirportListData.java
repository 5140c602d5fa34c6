/*
 * Gson wrapper for the airportList array; the list starts empty when built through the
 * constructor, but an explicit JSON null replaces it.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AirportListData
{
    @Expose
    @SerializedName("airportList")
    public ArrayList<AirportListModel> airportList = new ArrayList<>();
}
