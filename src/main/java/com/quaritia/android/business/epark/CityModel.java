package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, with its AirportModel2 list, so a city and its airports can be passed whole.
 */
public class CityModel implements Serializable {

    @SerializedName("cityId")
    @Expose
    public int cityId;
    @SerializedName("name")
    @Expose
    public String cityName;
    public boolean isSucessLocation = false;

    @SerializedName("airports")
    @Expose
    public ArrayList<AirportModel2> airports;
}
