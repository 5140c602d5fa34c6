/*
 * One flight row of a search result: times, terminals, craft, fares, fees, taxes, airline and
 * ports, plus its extra cabin offers in subClasses. Gson fills the annotated fields. The rest hold
 * working data such as further class lists, stop details, a takeoff minute value and display
 * names, which stay null or 0 after parsing.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightListModel implements Serializable {

    //出发日期
    @SerializedName("TakeOffDate")
    @Expose
    public String takeOffDate;

    //出发时间
    @SerializedName("TakeOffTime")
    @Expose
    public String takeOffTime;

    //到达日期
    @SerializedName("ArriveDate")
    @Expose
    public String arriveDate;

    //到达时间
    @SerializedName("ArriveTime")
    @Expose
    public String arriveTime;

    //出发航站楼
    @SerializedName("DPortBuilding")
    @Expose
    public String dPortBuilding;

    //到达航站楼
    @SerializedName("APortBuilding")
    @Expose
    public String aPortBuilding;

    //机型代码
    @SerializedName("CraftType")
    @Expose
    public String craftType;

    /**
     * Prices, oil fees and taxes come in adult and child pairs as floats; an absent key leaves
     * 0.0.
     */
    @SerializedName("AdultPrice")
    @Expose
    public float adultPrice;

    @SerializedName("ChildPrice")
    @Expose
    public float childPrice;

    @SerializedName("AdultOilFee")
    @Expose
    public float adultOilFee;

    @SerializedName("ChildOilFee")
    @Expose
    public float childOilFee;

    @SerializedName("AdultTax")
    @Expose
    public float adultTax;

    @SerializedName("ChildTax")
    @Expose
    public float childTax;

    /**
     * The Rate key is stored in discount, as in FlightClassModel.
     */
    @SerializedName("Rate")
    @Expose
    public float discount;

    //航空公司code
    @SerializedName("AirlineCode")
    @Expose
    public String airlineCode;

    //航班号
    @SerializedName("Flight")
    @Expose
    public String flight;

    //服务费
    @SerializedName("ServerFee")
    @Expose
    public float serverFee;

    //舱位代码
    @SerializedName("Class")
    @Expose
    public String flightClass;

    //成人全价
    @SerializedName("AdultStandardPrice")
    @Expose
    public float adultStandardPrice;

    //儿童全价
    @SerializedName("ChildStandardPrice")
    @Expose
    public float childStandardPrice;

    //子舱
    @SerializedName("SubClass")
    @Expose
    public String subClass;

    //数量
    @SerializedName("Quantity")
    @Expose
    public int quantity;


    @SerializedName("Guid")
    @Expose
    public String guid;

    @SerializedName("MiutripGuid")
    @Expose
    public String miutripguid;

    @SerializedName("APortCode")
    @Expose
    public String aPortCode;

    @SerializedName("DPortCode")
    @Expose
    public String dPortCode;

    //转机次数
    @SerializedName("StopTimes")
    @Expose
    public int stopTimes;

    //飞行时间
    @SerializedName("FlyTime")
    @Expose
    public String flyTime;

    @Expose
    @SerializedName("ProducetSource")
    public int producetSource;

    @Expose
    @SerializedName("OTAType")
    public int OTAType;


    @Expose
    @SerializedName("AirType")
    public int airType;

    /**
     * DAirport and AAirport are strings here, while FlightMModel maps the same keys to airport
     * objects; a JSON object under these keys makes Gson fail to parse this type.
     */
    @Expose
    @SerializedName("DAirport")
    public String dAirport;

    @Expose
    @SerializedName("AAirport")
    public String aAirport;






    //更多舱位
    @SerializedName("MoreFlight")
    @Expose
    public ArrayList<FlightClassModel> subClasses;
    /**
     * subClassesTemp and filterClasses are separate list fields with no annotation; nothing in
     * this class fills them or links them to subClasses.
     */
    public ArrayList<FlightClassModel> subClassesTemp;

    public ArrayList<FlightClassModel> filterClasses;

    public FlightStop stopFlightInfo;

    /**
     * A plain int that stays 0 until set; Gson does not derive it from TakeOffTime.
     */
    public int takeOffTimeMinute;

    /**
     * These display fields have no JSON key and stay null or 0 until assigned.
     */
    public String airlineName;
    public String airlineShortName;
    public String airCraftTypeString;
    public String airTypeNameString;
    public int airLineLogo;
    public String aAirportShortName;
    public String dAirportShortName;
    public String airShortName;




}
