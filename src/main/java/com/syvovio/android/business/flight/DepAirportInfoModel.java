/*
 * Serializable departure airport record whose fields and JSON keys are identical to those of
 * ArrAirportInfoModel, mapped by Gson one to one.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DepAirportInfoModel implements Serializable {
    @Expose
    @SerializedName("AirportName")
    public String AirportName;
    @Expose
    @SerializedName("Airport")
    public String Airport;
    @Expose
    @SerializedName("City")
    public String City;
    @Expose
    @SerializedName("CityName")
    public String CityName;
    @Expose
    @SerializedName("AirportEnName")
    public String AirportEnName;
    @Expose
    @SerializedName("AirportPY")
    public String AirportPY;
    @Expose
    @SerializedName("AirportShortName")
    public String AirportShortName;
    /**
     * The key has a capital P in AirPortNewName, unlike AirportName and AirportShortName, so it
     * must be matched exactly.
     */
    @Expose
    @SerializedName("AirPortNewName")
    public String AirPortNewName;
}
