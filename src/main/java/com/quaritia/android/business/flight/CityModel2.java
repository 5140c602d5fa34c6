/*
 * Holds one flight city, with numeric ids, a city code, names in two fields, brief and airport
 * codes, and its cantons as a nested list of Canton records.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 航班城市信息
 */
public class CityModel2 {
    @SerializedName("iCode")
    @Expose
    public int iCode;
    @SerializedName("CityID")
    @Expose
    public int cityId;
    @SerializedName("CityCode")
    @Expose
    public String cityCode;
    @SerializedName("CityName")
    @Expose
    public String cityName;
    @SerializedName("CityNameEn")
    @Expose
    public String cityNameEn;
    @SerializedName("ProvinceID")
    @Expose
    public int provinceId;
    @SerializedName("BriefCode")
    @Expose
    public String briefCode;
    @SerializedName("AirportCode")
    @Expose
    public String airportCode;
    /**
     * Gson leaves this list null when the JSON has no Cantons key, so callers must check it before
     * iterating.
     */
    @SerializedName("Cantons")
    @Expose
    public List<Canton> cantons;
}
