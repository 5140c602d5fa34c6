/*
 * Holds one arrival airport's names, codes and pinyin as Gson reads them from JSON; FlightMModel
 * carries it under the AAirport key.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArrAirportInfoModel implements Serializable {

    /**
     * Each key string must match the server JSON exactly; the Java field name does not affect the
     * mapping.
     */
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
