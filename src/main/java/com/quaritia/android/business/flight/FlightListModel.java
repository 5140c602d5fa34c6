/*
 * Represents one flight row as Gson reads it: route codes, dates and times, prices and fees, and a
 * MoreFlight list of FlightClassModel entries. The fields after miutripguid have no annotations,
 * so a Gson set to require @Expose leaves them null or 0 and they must be filled outside parsing.
 * Both groups of fields go through Java serialization.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightListModel implements Serializable {
    @SerializedName("OTAType")
    @Expose
    public int OTAType;
    @SerializedName("APortCode")
    @Expose
    public String aPortCode;
    @SerializedName("DPortCode")
    @Expose
    public String dPortCode;
    @SerializedName("AirType")
    @Expose
    public int airType;

    @SerializedName("Flight")
    @Expose
    public String flight;
    @SerializedName("Class")
    @Expose
    public String flightClass;
    @SerializedName("SubClass")
    @Expose
    public String subClass;
    @SerializedName("TakeOffDate")
    @Expose
    public String takeOffDate;
    @SerializedName("TakeOffTime")
    @Expose
    public String takeOffTime;
    @SerializedName("ArriveDate")
    @Expose
    public String arriveDate;
    @SerializedName("ArriveTime")
    @Expose
    public String arriveTime;
    @SerializedName("AAirport")
    @Expose
    public String aAirport;
    @SerializedName("DAirport")
    @Expose
    public String dAirport;
    @SerializedName("DPortBuilding")
    @Expose
    public String dPortBuilding;
    @SerializedName("APortBuilding")
    @Expose
    public String aPortBuilding;
    @SerializedName("AirlineCode")
    @Expose
    public String airlineCode;
    @SerializedName("CraftType")
    @Expose
    public String craftType;
    /**
     * Key Rate lands in discount, as it does in FlightClassModel.
     */
    @SerializedName("Rate")
    @Expose
    public float discount;

    @SerializedName("AdultPrice")
    @Expose
    public float adultPrice;

    @SerializedName("ChildPrice")
    @Expose
    public float childPrice;

    @SerializedName("AdultStandardPrice")
    @Expose
    public float adultStandardPrice;

    @SerializedName("ChildStandardPrice")
    @Expose
    public float childStandardPrice;


    /**
     * The key keeps its spelling ProducetSource, while FlightMModel reads ProductSource, so the
     * two models do not share this key.
     */
    @SerializedName("ProducetSource")
    @Expose
    public int producetSource;
    /**
     * A missing StopTimes key reads as 0, so 0 and absent look the same.
     */
    @SerializedName("StopTimes")
    @Expose
    public int stopTimes;
    @SerializedName("Guid")
    @Expose
    public String guid;
    @SerializedName("Quantity")
    @Expose
    public int quantity;
    /**
     * MoreFlight maps to subClasses. Gson builds an ArrayList of FlightClassModel, or leaves the
     * field null when the key is absent.
     */
    @SerializedName("MoreFlight")
    @Expose
    public ArrayList<FlightClassModel> subClasses;
    @SerializedName("FlyTime")
    @Expose
    public String flyTime;

    @SerializedName("ServerFee")
    @Expose
    public float serverFee;
    @SerializedName("AdultTax")
    @Expose
    public float adultTax;

    @SerializedName("AdultOilFee")
    @Expose
    public float adultOilFee;

    @SerializedName("ChildTax")
    @Expose
    public float childTax;

    @SerializedName("ChildOilFee")
    @Expose
    public float childOilFee;

    @SerializedName("MiutripGuid")
    @Expose
    public String miutripguid;

    public String airTypeNameString;
    public String airCraftTypeString;
    public FlightStop stopFlightInfo;
    public String aAirportShortName;
    public String dAirportShortName;
    /**
     * Not mapped from JSON; stays 0 until set.
     */
    public int takeOffTimeMinute;

    public String airlineName;
    public String airlineShortName;
    public int airLineLogo;

    /**
     * subClassesTemp and filterClasses are separate list references, null until assigned; nothing
     * here links them to subClasses.
     */
    public ArrayList<FlightClassModel> subClassesTemp;
    public ArrayList<FlightClassModel> filterClasses;

    public String airShortName;

}
