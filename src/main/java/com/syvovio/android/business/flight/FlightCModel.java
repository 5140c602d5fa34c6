/*
 * Serializable wrapper that holds one flight segment, read by Gson from the Flt key.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightCModel implements Serializable {
    @Expose
    @SerializedName("Flt")
    public FlightMModel flightMModel;
}
