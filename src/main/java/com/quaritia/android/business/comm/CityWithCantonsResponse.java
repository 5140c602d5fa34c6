/*
 * CacheItem with the same fields as CityWithCantonsModel, except that its nested cantons are
 * CityCantonModel items.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityWithCantonsResponse extends CacheItem{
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
     * A single string here, unlike the CantonBriefModel list that CityResponse reads from the same
     * key.
     */
    @Expose
    @SerializedName("AirportCode")
    public String airportCode;
    /**
     * Null when the Cantons key is absent from the JSON; Gson does not supply an empty list.
     */
    @Expose
    @SerializedName("Cantons")
    public ArrayList<CityCantonModel> cantons;
}
