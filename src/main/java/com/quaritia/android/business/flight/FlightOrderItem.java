/*
 * Maps one flight segment of an order: flight and airline, departure and arrival cities, ports,
 * terminals and times, cabin and prices, reason codes and the nested contacts. Every scalar,
 * including prices and yes-or-no flags, is a String read from its annotated key, so callers parse
 * before comparing or summing. Contacts lead on to FlightContact and from there to
 * FlightRefundDetail, giving a path from segment to refund amounts.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightOrderItem {

    @Expose
    @SerializedName("FlightGuid")
    public String flightGuid;
    @Expose
    @SerializedName("Flight")
    public String flightNo;
    /**
     * A flag kept as the raw "IsStop" string rather than a boolean, so compare its text.
     */
    @Expose
    @SerializedName("IsStop")
    public String stopFlag;
    @Expose
    @SerializedName("RelationID")
    public String relationId;
    @Expose
    @SerializedName("AirLineCode")
    public String airLineCode;
    @Expose
    @SerializedName("AirLineName")
    public String airLineName;
    @Expose
    @SerializedName("DCityName")
    public String departCityName;
    @Expose
    @SerializedName("ACityName")
    public String arriveCityName;
    @Expose
    @SerializedName("DPortCode")
    public String departPortCode;
    @Expose
    @SerializedName("APortCode")
    public String arrivePortCode;
    @Expose
    @SerializedName("APortName")
    public String arrivePortName;
    @Expose
    @SerializedName("TakeOffTime")
    public String takeOffTime;
    @Expose
    @SerializedName("ArrivalTime")
    public String arrivalTime;
    /**
     * Named cabinClass because class is a reserved word in Java; the JSON key stays "Class".
     */
    @Expose
    @SerializedName("Class")
    public String cabinClass;
    @Expose
    @SerializedName("Price")
    public String price;
    @Expose
    @SerializedName("Sequence")
    public String sequence;
    @Expose
    @SerializedName("Tax")
    public String tax;
    @Expose
    @SerializedName("OilFee")
    public String oilFee;
    @Expose
    @SerializedName("PriceRate")
    public String priceRate;
    @Expose
    @SerializedName("StandardPrice")
    public String standardPrice;
    @Expose
    @SerializedName("CrafType")
    public String craftType;
    @Expose
    @SerializedName("ServerFee")
    public String serverFee;
    /**
     * rcOfDays and rcOfPrice each have a code counterpart further down, read from "RCofDaysCode"
     * and "RCofPriceCode".
     */
    @Expose
    @SerializedName("RCofDays")
    public String rcOfDays;
    @Expose
    @SerializedName("RCofPrice")
    public String rcOfPrice;
    @Expose
    @SerializedName("LowestPrice")
    public String lowestPrice;
    @Expose
    @SerializedName("SubClass")
    public String subClass;
    @Expose
    @SerializedName("Contact")
    public ArrayList<FlightContact> contacts;
    /**
     * adultPrice comes from "ADUPrice"; like childPrice and totalPrice it is a string, so "800"
     * and "400" must be parsed before they can add up to 1200.
     */
    @Expose
    @SerializedName("ADUPrice")
    public String adultPrice;
    @Expose
    @SerializedName("ChildPrice")
    public String childPrice;
    @Expose
    @SerializedName("DepartAirportBuilding")
    public String departAirportBuilding;
    @Expose
    @SerializedName("ArriveAirportBuilding")
    public String arriveAirportBuilding;
    @Expose
    @SerializedName("OrderID")
    public String orderId;
    @Expose
    @SerializedName("AgeType")
    public String ageType;
    @Expose
    @SerializedName("TotalPrice")
    public String totalPrice;
    @Expose
    @SerializedName("IsNeedMail")
    public String needMailFlag;
    @Expose
    @SerializedName("RCofDaysCode")
    public String rcOfDaysCode;
    @Expose
    @SerializedName("RCofPriceCode")
    public String rcOfPriceCode;

}
