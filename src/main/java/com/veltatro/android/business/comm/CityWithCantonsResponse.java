/*
 * Response form of a city with its cantons. It has the same keys as CityWithCantonsModel, but it
 * extends BaseResponse and lists its cantons as CantonSummaryModel entries.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityWithCantonsResponse extends BaseResponse {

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
    @SerializedName("CityID")
    @Expose
    public int cityId;
    /**
     * Null rather than empty when the JSON has no Cantons key, so callers must check it before
     * iterating.
     */
    @SerializedName("Cantons")
    @Expose
    public ArrayList<CantonSummaryModel> cantons;

}
