/*
 * Canton entry for GetCantonsByCityIdResponse, with the same four keys as the other canton models;
 * cantonId and cityId stay 0 when their keys are absent.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CantonInfoModel {

    @Expose
    @SerializedName("Canton_Name")
    public String cantonName;
    @Expose
    @SerializedName("Canton_EnName")
    public String cantonEnName;
    @Expose
    @SerializedName("CID")
    public int cantonId;
    @Expose
    @SerializedName("CityID")
    public int cityId;
}
