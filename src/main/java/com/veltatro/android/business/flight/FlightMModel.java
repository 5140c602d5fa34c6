/*
 * The full flight and fare record returned inside FlightCModel under Flt: route, times, cabin,
 * adult, child and infant prices, oil fees, taxes, policy flags and refund text. Airline, arrival
 * airport and departure airport come as nested ChangeAirlineModel, ArrAirportInfoModel and
 * DepAirportInfoModel objects, which Gson builds from the same JSON. Field names mostly copy the
 * key case, though a few (tempGuid, comPrice, jsAdjustPrice) are camelCase; the key strings, not
 * the names, drive the mapping.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightMModel implements Serializable {

    @SerializedName("WorkTime")
    @Expose
    public String WorkTime;
    @SerializedName("PassengerType")
    @Expose
    public String PassengerType;
    @SerializedName("APortCode")
    @Expose
    public String APortCode;
    @SerializedName("DPortCode")
    @Expose
    public String DPortCode;
    @SerializedName("APortBuilding")
    @Expose
    public String APortBuilding;
    @SerializedName("DPortBuilding")
    @Expose
    public String DPortBuilding;
    @SerializedName("Flight")
    @Expose
    public String Flight;
    @SerializedName("Class")
    @Expose
    public String Class;
    @SerializedName("SubClass")
    @Expose
    public String SubClass;
    /**
     * Price, StandardPrice and Tax sit beside the per-passenger Adult, Child and Baby values; this
     * class does not combine them or check them against each other.
     */
    @SerializedName("Price")
    @Expose
    public float Price;
    @SerializedName("StandardPrice")
    @Expose
    public float StandardPrice;
    @SerializedName("Tax")
    @Expose
    public float Tax;
    @SerializedName("Quantity")
    @Expose
    public int Quantity;
    @SerializedName("RouteIndex")
    @Expose
    public int RouteIndex;
    @SerializedName("AirType")
    @Expose
    public int AirType;
    @SerializedName("IsLowestPrice")
    @Expose
    public boolean IsLowestPrice;
    @SerializedName("IsPolicy")
    @Expose
    public boolean IsPolicy;
    @SerializedName("PolicyRemark")
    @Expose
    public String PolicyRemark;
    @SerializedName("Refund")
    @Expose
    public String Refund;
    @SerializedName("Remarks")
    @Expose
    public String Remarks;
    /**
     * TAcrossDay and AAcrossDay are strings, so their values are not checked as numbers or flags
     * here.
     */
    @SerializedName("TAcrossDay")
    @Expose
    public String TAcrossDay;
    @SerializedName("AAcrossDay")
    @Expose
    public String AAcrossDay;
    @SerializedName("InterfaceName")
    @Expose
    public String InterfaceName;
    @SerializedName("Transfer")
    @Expose
    public String Transfer;
    @SerializedName("FlyTime")
    @Expose
    public String FlyTime;
    @SerializedName("IsShowMore")
    @Expose
    public boolean IsShowMore;
    @SerializedName("StopTimes")
    @Expose
    public int StopTimes;
    @SerializedName("TakeOffDate")
    @Expose
    public String TakeOffDate;
    @SerializedName("TakeOffTime")
    @Expose
    public String TakeOffTime;
    @SerializedName("ArriveDate")
    @Expose
    public String ArriveDate;
    @SerializedName("ArriveTime")
    @Expose
    public String ArriveTime;
    @SerializedName("AdultPrice")
    @Expose
    public float AdultPrice;
    @SerializedName("ChildPrice")
    @Expose
    public float ChildPrice;
    @SerializedName("Rate")
    @Expose
    public float Rate;
    /**
     * ServerFee is a String here, while FlightClassModel and FlightListModel keep the same key as
     * a float, so code copying between them must convert.
     */
    @SerializedName("ServerFee")
    @Expose
    public String ServerFee;
    @SerializedName("ProductSource")
    @Expose
    public int ProductSource;
    @SerializedName("PlPrice")
    @Expose
    public float PlPrice;
    @SerializedName("CDate")
    @Expose
    public String CDate;
    @SerializedName("InvalidTicketTime")
    @Expose
    public String InvalidTicketTime;
    @SerializedName("HasMoreFlight")
    @Expose
    public boolean HasMoreFlight;
    @SerializedName("AdultOilFee")
    @Expose
    public float AdultOilFee;
    @SerializedName("ChildOilFee")
    @Expose
    public float ChildOilFee;
    @SerializedName("AdultTax")
    @Expose
    public float AdultTax;
    @SerializedName("ChildTax")
    @Expose
    public float ChildTax;
    @SerializedName("CraftType")
    @Expose
    public String CraftType;
    /**
     * A nested object that is null when the Airline key is absent or null, and reading
     * Airline.AirLineName on such a record then throws.
     */
    @SerializedName("Airline")
    @Expose
    public ChangeAirlineModel Airline;
    @SerializedName("Guid")
    @Expose
    public String Guid;
    @SerializedName("AirlineCode")
    @Expose
    public String AirlineCode;
    /**
     * AAirport and DAirport are objects here; in FlightListModel the same keys are strings.
     */
    @SerializedName("AAirport")
    @Expose
    public ArrAirportInfoModel AAirport;
    @SerializedName("DAirport")
    @Expose
    public DepAirportInfoModel DAirport;

    @SerializedName("HasMoreBase")
    @Expose
    public boolean HasMoreBase;
    @SerializedName("MiutripGuid")
    @Expose
    public String MiutripGuid;
    /**
     * IsPatNoSale is an int, as in FlightClassModel, while IsPolicy and IsLowestPrice are
     * booleans.
     */
    @SerializedName("IsPatNoSale")
    @Expose
    public int IsPatNoSale;
    @SerializedName("TmcJSPrice")
    @Expose
    public String TmcJSPrice;
    @SerializedName("AdultStandardPrice")
    @Expose
    public float AdultStandardPrice;
    @SerializedName("ChildStandardPrice")
    @Expose
    public float ChildStandardPrice;
    /**
     * Infant fares have their own price, tax, oil fee and standard price, which FlightListModel
     * and FlightClassModel do not carry.
     */
    @SerializedName("BabyPrice")
    @Expose
    public float BabyPrice;
    @SerializedName("BabyTax")
    @Expose
    public float BabyTax;
    @SerializedName("BabyOilFee")
    @Expose
    public float BabyOilFee;
    @SerializedName("BabyStandardPrice")
    @Expose
    public float BabyStandardPrice;
    @SerializedName("OTAType")
    @Expose
    public int OTAType;
    @SerializedName("TempGuid")
    @Expose
    public String tempGuid;
    @SerializedName("ComPrice")
    @Expose
    public float comPrice;
    @SerializedName("OilFee")
    @Expose
    public float OilFee;

    /**
     * isTitle has no JSON mapping and is false after parsing; it sits between annotated fields but
     * is not one of them.
     */
    public boolean isTitle;
    @SerializedName("JsAdjustPrice")
    @Expose
    public float jsAdjustPrice;
}
