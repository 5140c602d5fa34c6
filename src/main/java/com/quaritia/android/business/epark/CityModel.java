package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, but AirportModel2 is not, so Java-serializing an instance whose airports list
 * holds elements throws NotSerializableException.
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
