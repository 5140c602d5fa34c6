/*
 * One suggested place in AddressSuggestModel.placeData; lat and lng are strings, so they must be
 * parsed before numeric use, and parsing fails on null or non-numeric text.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaceData implements Serializable
{
    @Expose
    @SerializedName("address")
    public String address;
    @Expose
    @SerializedName("area")
    public String area;
    @Expose
    @SerializedName("lng")
    public String lng;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("lat")
    public String lat;
    @Expose
    @SerializedName("displayname")
    public String displayname;

}
