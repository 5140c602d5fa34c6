/*
 * Live status of one flight from JSON: number, carrier, state, departure and arrival cities and
 * codes, scheduled, planned and actual times, terminals, gate, check-in counter, baggage carousel
 * and time zones. A failed lookup is reported through error_code and error in the same object, so
 * those can be checked before the flight fields are read. The last three fields carry no
 * annotations, so exposed-only Gson parsing leaves them unset.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightDynamicModel implements Serializable {
    //航班编号
    @SerializedName("FlightNo")
    @Expose
    public String flightNo;

    //航空公司
    @SerializedName("FlightCompany")
    @Expose
    public String flightCompany;

    /**
     * fcategory is the one lowercase key among the Flight-prefixed ones, and it maps exactly as
     * written.
     */
    @SerializedName("fcategory")
    @Expose
    public String fcategory;

    @SerializedName("FlightState")
    @Expose
    public String flightState;

    @SerializedName("FlightDep")
    @Expose
    public String flightDep;

    @SerializedName("FlightArr")
    @Expose
    public String flightArr;

    @SerializedName("FlightDepcode")
    @Expose
    public String flightDepcode;

    @SerializedName("FlightArrcode")
    @Expose
    public String flightArrcode;

    /**
     * All times are kept as strings in whatever format the server sends; no parsing or time-zone
     * shift happens here.
     */
    @SerializedName("FlightDeptimeDate")
    @Expose
    public String flightDeptimeDate;

    @SerializedName("FlightArrtimeDate")
    @Expose
    public String flightArrtimeDate;

    //实际起飞时间
    @SerializedName("FlightDeptimeReadyDate")
    @Expose
    public String flightDeptimeReadyDate;

    //实际到达时间
    @SerializedName("FlightArrtimeReadyDate")
    @Expose
    public String flightArrtimeReadyDate;

    //计划起飞时间
    @SerializedName("FlightDeptimePlanDate")
    @Expose
    public String flightDeptimePlanDate;

    //计划到达时间
    @SerializedName("FlightArrtimePlanDate")
    @Expose
    public String flightArrtimePlanDate;


    //起飞机场
    @SerializedName("FlightDepAirport")
    @Expose
    public String flightDepAirport;

    //起点城市时区
    @SerializedName("org_timezone")
    @Expose
    public String orgTimezone;

    //目的地城市时区
    @SerializedName("dst_timezone")
    @Expose
    public String dstTimezone;

    //行李转盘
    @SerializedName("BaggageID")
    @Expose
    public String baggageID;

    //到达机场
    @SerializedName("FlightArrAirport")
    @Expose
    public String flightArrAirport;

    //登机口
    @SerializedName("BoardGate")
    @Expose
    public String boardGate;

    //到达航站楼
    @SerializedName("FlightTerminal")
    @Expose
    public String flightTerminal;

    //值机柜台
    @SerializedName("CheckinTable")
    @Expose
    public String checkinTable;

    //起飞航站楼
    @SerializedName("FlightHTerminal")
    @Expose
    public String flightHTerminal;

    /**
     * 备降机场信息列表
     */
    @SerializedName("alternate_info")
    @Expose
    public ArrayList<FlightAlternateInfoModel> alternateInfo;

    /**
     * A top-level AlternateDepCity exists besides the per-entry field in alternate_info, and the
     * two are parsed independently.
     */
    @SerializedName("AlternateDepCity")
    @Expose
    public String alternateDepCity;


    /**
     * 错误编码
     */

    @SerializedName("error_code")
    @Expose
    public String error_code;
    /**
     * 错误信息
     */
    @SerializedName("error")
    @Expose
    public String errorMsg;


    /**
     * airLineLogo is a primitive int, so it reads 0 until assigned.
     */
    public int airLineLogo;
    public String dAirportShortName;
    public String aAirportShortName;
}
