/*
 * Serializable airline entry for a flight change. It holds the airline's two-letter and
 * three-letter codes, its full and short names, and the cabin class.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeAirlineModel implements Serializable {
    /**
     * AirLine and AirLineCode are different code forms of the same airline, so use the one the
     * receiving interface expects.
     */
    @Expose
    @SerializedName("AirLine")
    public String AirLine; //变更航空公司二字码
    @Expose
    @SerializedName("AirLineName")
    public String AirLineName; // string	Y	变更航空公司名称
    @Expose
    @SerializedName("AirLineCode")
    public String AirLineCode; // 变更航空公司三字码
    @Expose
    @SerializedName("FlightClass")
    public String FlightClass; //string	Y	变更航班舱位等级
    @Expose
    @SerializedName("ShortName")
    public String ShortName; //string	Y	变更航空公司简称
}
