/*
 * Gson model for one entry of the AirportCode list in CityDetailResponse, holding a canton name
 * and English name, the canton id and the id of its city.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirportModel2 {

    @SerializedName("Canton_Name")
    @Expose
    public String cantonName;
    @SerializedName("Canton_EnName")
    @Expose
    public String cantonEnName;
    @SerializedName("CID")
    @Expose
    public int cantonId;
    @SerializedName("CityID")
    @Expose
    public int cityId;
}
