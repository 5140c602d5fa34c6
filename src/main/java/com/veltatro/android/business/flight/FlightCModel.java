/*
 * Wrapper whose only content is the FlightMModel found under the Flt key.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightCModel implements Serializable {

    @SerializedName("Flt")
    @Expose
    public FlightMModel flightMModel;
}
