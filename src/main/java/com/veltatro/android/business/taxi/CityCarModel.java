/*
 * Gson model of a city's name, area and district; area is an int here, while PlaceData.area is a
 * string.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityCarModel implements Serializable
{

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("area")
    public int area;
    @Expose
    @SerializedName("district")
    public String district;
}
