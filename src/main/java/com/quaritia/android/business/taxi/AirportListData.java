/*
 * Holds the airport entries read from the "airportList" key of a reply's data object.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AirportListData {

    /**
     * Starts as an empty list, not null, when an instance is constructed.
     */
    @Expose
    @SerializedName("airportList")
    public ArrayList<AirportListModel> airportList = new ArrayList<AirportListModel>();

}
