/*
 * Serializable description of an arrival airport. Gson maps each PascalCase field to the JSON key
 * of the same name.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * It has the same fields and JSON keys as DepAirportInfoModel, so one airport object in JSON can
 * be read into either type.
 */
public class ArrAirportInfoModel implements Serializable {
    @Expose
    @SerializedName("AirportName")
    public String AirportName; // 机场名
    @Expose
    @SerializedName("Airport")
    public String Airport; // 目标机场
    @Expose
    @SerializedName("City")
    public String City; // 所属城市代码
    @Expose
    @SerializedName("CityName")
    public String CityName; // 所属城市名
    @Expose
    @SerializedName("AirportEnName")
    public String AirportEnName; // 机场英文名
    @Expose
    @SerializedName("AirportPY")
    public String AirportPY; // 机场名拼音
    @Expose
    @SerializedName("AirportShortName")
    public String AirportShortName; // 机场短名
    @Expose
    @SerializedName("AirPortNewName")
    public String AirPortNewName; // 机场新名
}
