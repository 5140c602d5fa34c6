/*
 * Holds one flight offer read from or written to JSON. Each annotated public field is tied by
 * @SerializedName to a PascalCase key, and the class is also Serializable for Java serialization.
 * Scalar fields cover route, schedule, cabin and pricing, while AAirport, DAirport and Airline
 * hold nested models. There are no methods or initializers, so when a key is missing from the
 * JSON, numbers stay 0, booleans stay false and references stay null.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 机票 model
 */
public class FlightMModel implements Serializable{
    /**
     * RouteIndex, ProductSource, OTAType and AirType are plain int codes set by the server; a
     * missing key leaves 0, which looks the same as an explicit 0.
     */
    @Expose
    @SerializedName("RouteIndex")
    public int RouteIndex;
    @Expose
    @SerializedName("ProductSource")
    public int ProductSource;
    @Expose
    @SerializedName("OTAType")
    public int OTAType;
    @Expose
    @SerializedName("AirType")
    public int AirType;



    /**
     * Class is a legal field name because only the lowercase word class is reserved in Java.
     */
    @Expose
    @SerializedName("Class")
    public String Class;
    @Expose
    @SerializedName("SubClass")
    public String SubClass;
    /**
     * Dates and times such as TakeOffDate, ArriveDate, TakeOffTime and ArriveTime are raw strings,
     * so any parsing or formatting happens outside this class.
     */
    @Expose
    @SerializedName("TakeOffDate")
    public String TakeOffDate;
    @Expose
    @SerializedName("WorkTime")
    public String WorkTime;


    @Expose
    @SerializedName("FlyTime")
    public String FlyTime;
    @Expose
    @SerializedName("InterfaceName")
    public String InterfaceName;
    @Expose
    @SerializedName("CraftType")
    public String CraftType;
    @Expose
    @SerializedName("ArriveDate")
    public String ArriveDate;
    @Expose
    @SerializedName("Remarks")
    public String Remarks;
    @Expose
    @SerializedName("Guid")
    public String Guid;
    @Expose
    @SerializedName("Quantity")
    public int Quantity;
    @Expose
    @SerializedName("DPortCode")
    public String DPortCode;
    @Expose
    @SerializedName("APortCode")
    public String APortCode;
    @Expose
    @SerializedName("AirlineCode")
    public String AirlineCode;
    /**
     * Price, Rate, Tax and OilFee are float, which keeps about seven significant digits; for
     * example 0.1f + 0.2f is not exactly 0.3f, so sums can pick up rounding.
     */
    @Expose
    @SerializedName("Price")
    public float Price;
    @Expose
    @SerializedName("Rate")
    public float Rate;

    @Expose
    @SerializedName("Tax")
    public float Tax;

    @Expose
    @SerializedName("OilFee")
    public float OilFee;
    @Expose
    @SerializedName("APortBuilding")
    public String APortBuilding;
    @Expose
    @SerializedName("DPortBuilding")
    public String DPortBuilding;

    @Expose
    @SerializedName("TakeOffTime")
    public String TakeOffTime;
    @Expose
    @SerializedName("ArriveTime")
    public String ArriveTime;

    /**
     * Adult, child and baby fares each have separate price, oil fee, tax and standard price
     * fields, so a total for one passenger type adds that type's own fields.
     */
    @Expose
    @SerializedName("AdultPrice")
    public float AdultPrice;


    @Expose
    @SerializedName("AdultStandardPrice")
    public float AdultStandardPrice;

    @Expose
    @SerializedName("ChildStandardPrice")
    public float ChildStandardPrice;

    @Expose
    @SerializedName("BabyStandardPrice")
    public float BabyStandardPrice;

    @Expose
    @SerializedName("AdultOilFee")
    public float AdultOilFee;

    @Expose
    @SerializedName("AdultTax")
    public float AdultTax;
    @Expose
    @SerializedName("ChildPrice")
    public float ChildPrice;

    @Expose
    @SerializedName("ChildOilFee")
    public float ChildOilFee;
    @Expose
    @SerializedName("ChildTax")
    public float ChildTax;

    @Expose
    @SerializedName("BabyPrice")
    public float BabyPrice;

    @Expose
    @SerializedName("BabyOilFee")
    public float BabyOilFee;

    @Expose
    @SerializedName("BabyTax")
    public float BabyTax;

    @Expose
    @SerializedName("TempGuid")
    public String tempGuid;

    @Expose
    @SerializedName("PlPrice")
    public float PlPrice;

    @Expose
    @SerializedName("ComPrice")
    public float comPrice;


    @Expose
    @SerializedName("StandardPrice")
    public float StandardPrice;

    @Expose
    @SerializedName("JsAdjustPrice")
    public float jsAdjustPrice;


    /**
     * TmcJSPrice is a String, unlike the float price fields, so it has to be parsed before any
     * arithmetic; ServerFee below is a String too.
     */
    @Expose
    @SerializedName("TmcJSPrice")
    public String TmcJSPrice;

    @Expose
    @SerializedName("AAcrossDay")
    public String AAcrossDay;

    @Expose
    @SerializedName("TAcrossDay")
    public String TAcrossDay;


    @Expose
    @SerializedName("MiutripGuid")
    public String MiutripGuid;
    @Expose
    @SerializedName("Transfer")
    public String Transfer;
    @Expose
    @SerializedName("Refund")
    public String Refund;

    /**
     * These booleans fall back to false when the key is missing, so an absent flag cannot be told
     * apart from an explicit false.
     */
    @Expose
    @SerializedName("IsLowestPrice")
    public boolean IsLowestPrice;
    @Expose
    @SerializedName("IsPolicy")
    public boolean IsPolicy;
    @Expose
    @SerializedName("PolicyRemark")
    public String PolicyRemark;
    /**
     * IsPatNoSale is an int rather than a boolean, so it holds whatever number the server sends.
     */
    @Expose
    @SerializedName("IsPatNoSale")
    public int IsPatNoSale;
    @Expose
    @SerializedName("InvalidTicketTime")
    public String InvalidTicketTime;
    @Expose
    @SerializedName("CDate")
    public String CDate;
    @Expose
    @SerializedName("StopTimes")
    public int StopTimes;
    @Expose
    @SerializedName("HasMoreFlight")
    public boolean HasMoreFlight;
    @Expose
    @SerializedName("HasMoreBase")
    public boolean HasMoreBase;
    /**
     * AAirport and DAirport use two different model types, ArrAirportInfoModel and
     * DepAirportInfoModel, so arrival and departure airport data are not interchangeable.
     */
    @Expose
    @SerializedName("AAirport")
    public ArrAirportInfoModel AAirport;
    @Expose
    @SerializedName("DAirport")
    public DepAirportInfoModel DAirport;


    @Expose
    @SerializedName("PassengerType")
    public String PassengerType;
    @Expose
    @SerializedName("Airline")
    public ChangeAirlineModel Airline;

    @Expose
    @SerializedName("IsShowMore")
    public boolean IsShowMore;

    public boolean isTitle;
    @Expose
    @SerializedName("ServerFee")
    public String ServerFee;
    @Expose
    @SerializedName("Flight")
    public String Flight;

}
