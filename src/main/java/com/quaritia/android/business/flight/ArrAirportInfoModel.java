/*
 * Holds the arrival airport block of a flight record as Gson reads it. Each field is filled from
 * the JSON key named in its @SerializedName and stays null when that key is absent.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Same fields and keys as DepAirportInfoModel; FlightMModel uses this type for its AAirport field.
 */
public class ArrAirportInfoModel implements Serializable {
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
