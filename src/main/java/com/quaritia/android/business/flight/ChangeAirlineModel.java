/*
 * Carries the airline block that FlightMModel reads under the key Airline. Gson fills each String
 * from its @SerializedName key and leaves it null when the key is missing.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeAirlineModel implements Serializable {
    @SerializedName("ShortName")
    @Expose
    public String ShortName;
    @SerializedName("AirLine")
    @Expose
    public String AirLine;
    @SerializedName("AirLineName")
    @Expose
    public String AirLineName;
    @SerializedName("AirLineCode")
    @Expose
    public String AirLineCode;
    @SerializedName("FlightClass")
    @Expose
    public String FlightClass;
}
