/*
 * One city in a province listing, used by GetCitysByProvinceIdResponse. It holds names, codes and
 * ids, and its cantons as CantonDetailModel entries.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityWithCantonsModel {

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
     * A single string here, while CityDetailResponse reads the same key as a list of
     * AirportModel2.
     */
    @Expose
    @SerializedName("AirportCode")
    public String airportCode;
    @Expose
    @SerializedName("CityID")
    public int cityId;
    @Expose
    @SerializedName("Cantons")
    public ArrayList<CantonDetailModel> cantons;


}
