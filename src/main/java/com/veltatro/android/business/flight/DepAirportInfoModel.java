/*
 * Holds one departure airport's names and codes from JSON; FlightMModel carries it under the
 * DAirport key. It mirrors ArrAirportInfoModel key for key, so a change to the server's airport
 * shape must be made in both.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DepAirportInfoModel implements Serializable {

    @SerializedName("Airport")
    @Expose
    public String Airport;
    @SerializedName("CityName")
    @Expose
    public String CityName;
    @SerializedName("City")
    @Expose
    public String City;
    @SerializedName("AirportName")
    @Expose
    public String AirportName;
    @SerializedName("AirPortNewName")
    @Expose
    public String AirPortNewName;
    @SerializedName("AirportPY")
    @Expose
    public String AirportPY;
    @SerializedName("AirportShortName")
    @Expose
    public String AirportShortName;
    @SerializedName("AirportEnName")
    @Expose
    public String AirportEnName;
}
