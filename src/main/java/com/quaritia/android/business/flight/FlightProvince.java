/*
 * Maps a province with its id, name, English name and cities as CityModel2 entries;
 * SaveMemberDeliverRequest2 embeds one as its province.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlightProvince {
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
    public List<CityModel2> citys;
}
