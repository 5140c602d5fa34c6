/*
 * Holds the departure airport block of a flight record as Gson reads it. Fields map to the JSON
 * keys in their @SerializedName and stay null when a key is absent.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Field-for-field twin of ArrAirportInfoModel; FlightMModel uses it for DAirport.
 */
public class DepAirportInfoModel implements Serializable {
    @SerializedName("AirportName")
    @Expose
    public String AirportName;
    @SerializedName("Airport")
    @Expose
    public String Airport;
    @SerializedName("AirportShortName")
    @Expose
    public String AirportShortName;
    @SerializedName("CityName")
    @Expose
    public String CityName;
    @SerializedName("City")
    @Expose
    public String City;
    @SerializedName("AirPortNewName")
    @Expose
    public String AirPortNewName;
    @SerializedName("AirportPY")
    @Expose
    public String AirportPY;
    @SerializedName("AirportEnName")
    @Expose
    public String AirportEnName;
}
