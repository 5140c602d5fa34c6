/*
 * CacheItem with one city's details: numeric city and province ids, city code, names in two forms
 * and a brief code.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityResponse extends CacheItem {

    @Expose
    @SerializedName("CityID")
    public int cityId;
    @Expose
    @SerializedName("CityCode")
    public String cityCode;
    @Expose
    @SerializedName("CityName")
    public String cityName;
    @Expose
    @SerializedName("CityNameEn")
    public String cityNameEn;
    @Expose
    @SerializedName("ProvinceID")
    public int provinceId;
    @Expose
    @SerializedName("BriefCode")
    public String briefCode;
    /**
     * The AirportCode key is read here as a list of CantonBriefModel objects, whereas
     * CityWithCantonsModel reads the same key as a single string.
     */
    @Expose
    @SerializedName("AirportCode")
    public ArrayList<CantonBriefModel> airportCodes;
}
