/*
 * Canton entry with the same four keys as CantonItemModel; GetCantonsByCityResponse holds its
 * Cantons list as items of this type.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CantonModel {
    @Expose
    @SerializedName("CID")
    public int cantonId;
    @Expose
    @SerializedName("Canton_Name")
    public String cantonName;
    @Expose
    @SerializedName("CityID")
    public int cityId;
    @Expose
    @SerializedName("Canton_EnName")
    public String cantonEnName;
}
