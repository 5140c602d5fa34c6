/*
 * Groups the flights of a change. The first segment goes in flightMModel, and any further segments
 * of a connecting or return trip go in the list, which stays null when FltInfoC is absent.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChangeFlightAllInfoModel {
    @Expose
    @SerializedName("FltInfoM")
    public FlightMModel flightMModel; //航段1部分
    @Expose
    @SerializedName("FltInfoC")
    public ArrayList<FlightMModel> flightMModelArrayList; // 联程或往返的航段2部分
}
