/*
 * City record with the same city keys as CityResponse, AirportCode as a plain string, and its
 * cantons nested as CantonItemModel items; GetCitiesByProvinceResponse lists cities of this type.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityWithCantonsModel {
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
    @Expose
    @SerializedName("AirportCode")
    public String airportCode;
    /**
     * Stays null when the JSON has no Cantons key, since Gson leaves an absent field untouched
     * instead of creating an empty list.
     */
    @Expose
    @SerializedName("Cantons")
    public ArrayList<CantonItemModel> cantons;
}
