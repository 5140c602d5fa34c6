/*
 * Gson-mapped district record tied to its city through CityID. CityMode holds a list of these
 * under the Cantons key.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CantonMode {

    @Expose
    @SerializedName("CID")
    public int CID; // ID
    @Expose
    @SerializedName("CityID")
    public int CityID; // 所属城市ID
    @Expose
    @SerializedName("Canton_Name")
    public String Canton_Name;// 名称
    @Expose
    @SerializedName("Canton_EnName")
    public String Canton_EnName; // 英文名称

}
