/*
 * Groups one FlightMModel under FltInfoM with a list of further FlightMModel entries under
 * FltInfoC; both stay null if their key is absent.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightInfo {
    @Expose
    @SerializedName("FltInfoM")
    public FlightMModel mainFlight;
    @Expose
    @SerializedName("FltInfoC")
    public ArrayList<FlightMModel> connectingFlights;
}
