/*
 * Maps a canton nested in CityInfo, reading Canton_EnName, Canton_Name, CID and CityID into plain
 * fields.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CantonRecord {

    @Expose
    @SerializedName("Canton_EnName")
    public String englishName;

    @Expose
    @SerializedName("Canton_Name")
    public String name;

    @Expose
    @SerializedName("CID")
    public int id;

    @Expose
    @SerializedName("CityID")
    public int cityId;

}
