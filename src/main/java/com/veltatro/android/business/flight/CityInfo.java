/*
 * JSON model of a city as Gson reads it: numeric ids for the city, its province and an internal
 * code, a name and an English name, city, brief and airport codes, and the list of its cantons.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityInfo {

    @SerializedName("iCode")
    @Expose
    public int internalCode;

    @SerializedName("CityID")
    @Expose
    public int cityId;

    @SerializedName("ProvinceID")
    @Expose
    public int provinceId;

    @SerializedName("CityName")
    @Expose
    public String cityName;

    @SerializedName("CityNameEn")
    @Expose
    public String cityNameEn;

    @SerializedName("CityCode")
    @Expose
    public String cityCode;

    @SerializedName("BriefCode")
    @Expose
    public String briefCode;

    @SerializedName("AirportCode")
    @Expose
    public String airportCode;

    /**
     * Left null when the JSON has no Cantons key.
     */
    @SerializedName("Cantons")
    @Expose
    public List<CantonInfo> cantons;
}
