/*
 * Maps a city from the CitiesResponse list. Its keys match CityEntry, but nested cantons are read
 * as CantonRecord.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityInfo {

    /**
     * The numeric id is distinct from the string code and from airportCode.
     */
    @Expose
    @SerializedName("CityID")
    public int id;
    @Expose
    @SerializedName("CityCode")
    public String code;
    @Expose
    @SerializedName("CityName")
    public String name;
    @Expose
    @SerializedName("CityNameEn")
    public String englishName;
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
     * When the reply omits Cantons, this stays null rather than becoming an empty list.
     */
    @Expose
    @SerializedName("Cantons")
    public ArrayList<CantonRecord> cantons;

}
