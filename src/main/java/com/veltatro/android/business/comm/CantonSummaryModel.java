/*
 * Canton entry listed in CityWithCantonsResponse. It matches CantonDetailModel field for field,
 * but CityWithCantonsModel uses that class instead.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 城市区域代码实体类
 */
public class CantonSummaryModel {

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
