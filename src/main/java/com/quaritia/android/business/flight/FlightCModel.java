/*
 * Envelope whose Flt key Gson parses into a nested FlightMModel; the field stays null when Flt is
 * missing.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightCModel implements Serializable {
    @SerializedName("Flt")
    @Expose
    public FlightMModel flightMModel;

}
