/*
 * Holds one canton read from JSON, with its own CID, a name and an English name, and the CityID of
 * its parent city, as listed under CityModel2.cantons.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 城镇信息(县级市)
 */
public class Canton {
    @SerializedName("Canton_Name")
    @Expose
    public String cantonName;
    @SerializedName("CID")
    @Expose
    public int cid;
    @SerializedName("Canton_EnName")
    @Expose
    public String cantonEnName;
    @SerializedName("CityID")
    @Expose
    public int cityId;
}
