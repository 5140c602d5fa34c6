/*
 * Serializable place record that Gson fills from the displayname, address, city, area, lat and lng
 * keys.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaceData implements Serializable {
    @Expose
    @SerializedName("displayname")
    public String displayname;
    @Expose
    @SerializedName("address")
    public String address;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("area")
    public String area;
    /**
     * Coordinates stay strings, so callers must parse lat and lng before doing any arithmetic with
     * them.
     */
    @Expose
    @SerializedName("lat")
    public String lat;
    @Expose
    @SerializedName("lng")
    public String lng;
}
