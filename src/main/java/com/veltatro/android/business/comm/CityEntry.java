/*
 * Maps a city nested inside ProvinceInfo: numeric and code identifiers, local and English names,
 * parent province, brief and airport codes, and its cantons.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityEntry {

    /**
     * CityID is numeric, while CityCode below is a separate string identifier.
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
     * Nested cantons use CantonEntry; a missing Cantons key leaves this list null.
     */
    @Expose
    @SerializedName("Cantons")
    public ArrayList<CantonEntry> cantons;
}
