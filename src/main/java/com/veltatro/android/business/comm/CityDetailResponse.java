/*
 * City detail response with names, codes and ids, plus the list under "AirportCode", which Gson
 * parses into AirportModel2 entries.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityDetailResponse extends BaseResponse {

    @SerializedName("CityName")
    @Expose
    public String cityName;
    @SerializedName("BriefCode")
    @Expose
    public String briefCode;
    @SerializedName("CityNameEn")
    @Expose
    public String cityNameEn;
    @SerializedName("ProvinceID")
    @Expose
    public int provinceId;
    @SerializedName("CityCode")
    @Expose
    public String cityCode;
    @SerializedName("CityID")
    @Expose
    public int cityId;
    /**
     * CityWithCantonsResponse reads this key as a single string, but here it is read as an array;
     * the list is null when the key is absent.
     */
    @SerializedName("AirportCode")
    @Expose
    public ArrayList<AirportModel2> airportCodes;

}
