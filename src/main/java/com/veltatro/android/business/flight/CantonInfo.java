/*
 * Plain Gson model of a canton: the numeric id CID, the Canton_Name and Canton_EnName strings, and
 * an int CityID.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CantonInfo {
    @Expose
    @SerializedName("CID")
    public int cantonId;
    @Expose
    @SerializedName("Canton_Name")
    public String cantonName;
    @Expose
    @SerializedName("Canton_EnName")
    public String cantonEnName;
    @Expose
    @SerializedName("CityID")
    public int cityId;
}
