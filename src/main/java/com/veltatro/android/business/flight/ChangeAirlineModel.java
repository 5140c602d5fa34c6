/*
 * Airline code, names, short name and class for one flight, filled by Gson and nested in
 * FlightMModel under the Airline key; each field stays null when its key is absent.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeAirlineModel implements Serializable {

    @SerializedName("AirLineCode")
    @Expose
    public String AirLineCode;
    @SerializedName("AirLine")
    @Expose
    public String AirLine;
    @SerializedName("AirLineName")
    @Expose
    public String AirLineName;
    @SerializedName("ShortName")
    @Expose
    public String ShortName;
    @SerializedName("FlightClass")
    @Expose
    public String FlightClass;
}
