/*
 * One stop item holding a flight number, a take-off date string and the StopCity nested under
 * Stop; GetStopInfo requests and responses both carry lists of it.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightStop {
    @Expose
    @SerializedName("FlightNo")
    public String flightNo;
    @Expose
    @SerializedName("TakeOffDate")
    public String takeOffDate;
    @Expose
    @SerializedName("Stop")
    public StopCity stop;
}
