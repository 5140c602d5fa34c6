/*
 * Gson model for one canton in CityWithCantonsModel.cantons. It maps the same four JSON keys as
 * CantonInfoModel, CantonSummaryModel and AirportModel2.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 区域代码实体类
 */
public class CantonDetailModel {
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
