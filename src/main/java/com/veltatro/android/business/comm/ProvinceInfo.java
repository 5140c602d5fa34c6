/*
 * Maps a province with its id and names, plus its cities under the Citys key as CityEntry items.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProvinceInfo {
    @Expose
    @SerializedName("ProvinceID")
    public int id;
    @Expose
    @SerializedName("ProvinceName")
    public String name;
    @Expose
    @SerializedName("ProvinceNameEn")
    public String englishName;
    /**
     * Each city in turn nests its cantons, giving a province, city, canton tree.
     */
    @Expose
    @SerializedName("Citys")
    public ArrayList<CityEntry> cities;
}
