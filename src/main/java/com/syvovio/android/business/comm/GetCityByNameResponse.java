/*
 * Holds one city record that Gson fills from JSON, each exposed field read from the key in its
 * @SerializedName; it inherits the rest of its behaviour from CachedResponse.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCityByNameResponse extends CachedResponse
{

	/** 城市ID **/
    @Expose
    @SerializedName("CityID")
    public int cityID;
    
    /** 省ID **/
    @Expose
    @SerializedName("ProvinceID")
    public int provinceID;

    /** 城市代码 **/
    @Expose
    @SerializedName("CityCode")
    public String cityCode;

    /** 城市名称 **/
    @Expose
    @SerializedName("CityNameEn")
    public String cityNameEn;

    /** 简写代码 **/
    @Expose
    @SerializedName("BriefCode")
    public String briefCode;

    /** 城市名称(中文) **/
    @Expose
    @SerializedName("CityName")
    public String CityNameEn;

    /**
     * Gson reads this key into a list of GetCityByNameCantons, so the JSON value under it is
     * expected to be an array of objects; the field stays null when the key is absent.
     */
    @Expose
    @SerializedName("AirportCode")
    public ArrayList<GetCityByNameCantons> cantons;

}
