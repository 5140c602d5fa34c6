/*
 * Holds one priced flight cabin as read from JSON. It covers the flight and airline codes, depart
 * and arrive ports with terminals, dates and times, class and sub class, seat quantity, stop count
 * and fly time, adult and child fare parts, and three RCof groups.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 航班票价信息
 */
public class FlightFareInfo {
    @SerializedName("Flight")
    @Expose
    public String flight;
    @SerializedName("AirlineCode")
    @Expose
    public String airlineCode;
    @SerializedName("APortBuilding")
    @Expose
    public String aPortBuilding;
    @SerializedName("APortCode")
    @Expose
    public String aPortCode;
    @SerializedName("ArriveCityCode")
    @Expose
    public String arriveCityCode;
    @SerializedName("ArriveDate")
    @Expose
    public String arriveDate;
    @SerializedName("ArriveTime")
    @Expose
    public String arriveTime;
    @SerializedName("Class")
    @Expose
    public String flightClass;
    @SerializedName("CraftType")
    @Expose
    public String craftType;
    @SerializedName("DepartCityCode")
    @Expose
    public String departCityCode;
    @SerializedName("DPortBuilding")
    @Expose
    public String dPortBuilding;
    @SerializedName("DPortCode")
    @Expose
    public String dPortCode;
    @SerializedName("IsLowestPrice")
    @Expose
    public boolean isLowestPrice;
    /**
     * quantity and stopTimes stay 0 when the JSON lacks them, because Gson leaves missing
     * primitives at their default value.
     */
    @SerializedName("Quantity")
    @Expose
    public int quantity;
    @SerializedName("Remarks")
    @Expose
    public String remarks; //备注
    @SerializedName("StopTimes")
    @Expose
    public int stopTimes;
    @SerializedName("SubClass")
    @Expose
    public String subClass;
    @SerializedName("TakeOffDate")
    @Expose
    public String takeOffDate;
    @SerializedName("TakeOffTime")
    @Expose
    public String takeOffTime;
    @SerializedName("FlyTime")
    @Expose
    public String flyTime;
    @SerializedName("Guid")
    @Expose
    public String guid;
    @SerializedName("OTAType")
    @Expose
    public int otaType;
    @SerializedName("MiutripGuid")
    @Expose
    public String miutripGuid;
    /**
     * The RCof groups for Days, Price and Rate share one shape: an int value with a matching Code
     * string and Remark string. They are flat fields rather than a nested object, so each key has
     * its own annotation.
     */
    @SerializedName("RCofDays")
    @Expose
    public int rCofDays;
    @SerializedName("RCofDaysCode")
    @Expose
    public String rCofDaysCode;
    @SerializedName("RCofPrice")
    @Expose
    public int rCofPrice;
    @SerializedName("RCofPriceCode")
    @Expose
    public String rCofPriceCode;
    @SerializedName("RCofRate")
    @Expose
    public int rCofRate;
    @SerializedName("RCofRateCode")
    @Expose
    public String rCofRateCode;
    @SerializedName("RCofDaysRemark")
    @Expose
    public String rCofDaysRemark;
    @SerializedName("RCofPriceRemark")
    @Expose
    public String rCofPriceRemark;
    @SerializedName("RCofRateRemark")
    @Expose
    public String rCofRateRemark;
    /**
     * lowestPrice and largestPrice are ints while the fares below are floats, so arithmetic that
     * mixes them is promoted to float.
     */
    @SerializedName("LowestPrice")
    @Expose
    public int lowestPrice;
    @SerializedName("LargestPrice")
    @Expose
    public int largestPrice ;

    /**
     * Fares are floats and carry about seven significant digits, so a value such as 1234.56 is
     * stored only approximately.
     */
    @SerializedName("AdultStandardPrice")
    @Expose
    public float adultStandardPrice; //(成人)公布价

    @SerializedName("AdultTax")
    @Expose
    public float adultTax; //(成人)机建费

    @SerializedName("AdultOilFee")
    @Expose
    public float adultOilFee; //(成人)燃油费

    @SerializedName("AdultPrice")
    @Expose
    public float adultPrice; //(成人)销售价

    @SerializedName("ChildPrice")
    @Expose
    public float childPrice;//(儿童)销售价

    @SerializedName("ChildTax")
    @Expose
    public float childTax;//(儿童)机建费

    @SerializedName("ChildOilFee")
    @Expose
    public float childOilFee; //(儿童)燃油费

    @SerializedName("ChildStandardPrice")
    @Expose
    public float childStandardPrice; //(儿童)公布价

    /**
     * rate is taken as the server sends it; nothing here derives it from adultPrice and
     * adultStandardPrice.
     */
    @SerializedName("Rate")
    @Expose
    public float rate; //折扣
}
