/*
 * Maps one district entry from JSON, reading "ID" into id and "DistrictName" into name.
 */
package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//酒店商圈实体
public class HotelDistrictsModel
{
    @Expose
    @SerializedName("ID")
    public String id;

    @Expose
    @SerializedName("DistrictName")
    public String name;
}
