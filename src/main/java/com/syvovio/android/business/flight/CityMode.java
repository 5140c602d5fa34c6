/*
 * Gson-mapped city record that holds its codes, its province link, and its districts as CantonMode
 * entries.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityMode {
    @Expose
    @SerializedName("CityID")
    public int CityID; // 城市id
    /**
     * CityCode and AirportCode are kept apart because a city's three-letter code can differ from
     * its airport's.
     */
    @Expose
    @SerializedName("CityCode")
    public String CityCode; // 城市三字码
    @Expose
    @SerializedName("ProvinceID")
    public int ProvinceID; // 城市所属省份ID
    @Expose
    @SerializedName("CityName")
    public String CityName; // 城市名称
    @Expose
    @SerializedName("CityNameEn")
    public String CityNameEn; //城市名称（英文）
    @Expose
    @SerializedName("AirportCode")
    public String AirportCode;//机场三字码
    @Expose
    @SerializedName("BriefCode")
    public String BriefCode;// 机场简称
    @Expose
    @SerializedName("iCode")
    public int iCode;
    /**
     * Stays null when the JSON has no Cantons key, so check it before iterating.
     */
    @Expose
    @SerializedName("Cantons")
    public List<CantonMode> Cantons; // 所属县区
}
