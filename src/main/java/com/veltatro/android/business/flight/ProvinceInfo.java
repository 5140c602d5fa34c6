/*
 * Province with a numeric id, two name strings and a CityInfo list under the key Citys. Because
 * the field is typed List, Gson fills it with its default list implementation.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceInfo {
    @Expose
    @SerializedName("ProvinceID")
    public int provinceId;
    @Expose
    @SerializedName("ProvinceName")
    public String provinceName;
    @Expose
    @SerializedName("ProvinceNameEn")
    public String provinceNameEn;
    @Expose
    @SerializedName("Citys")
    public List<CityInfo> cities;
}
