/*
 * Summary of one flight for display or policy text: flight number, airline, cities, airport short
 * names, dates and times, cabin, discount, amount and the policy strings, all read by Gson as
 * plain strings.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightInfoModel implements Serializable {

    @SerializedName("FlightNumber")
    @Expose
    public String flightNumber;
    /**
     * Fee, Discount and Amount are strings here, not numbers, so any arithmetic needs parsing
     * first, and each is null when its key is absent.
     */
    @SerializedName("Fee")
    @Expose
    public String fee;
    @SerializedName("ArriveCity")
    @Expose
    public String arriveCity;
    @SerializedName("AirLineName")
    @Expose
    public String airLineName;
    @SerializedName("ArriveAirportShortName")
    @Expose
    public String arriveAirportShortName;
    @SerializedName("SpaceType")
    @Expose
    public String spaceType;
    @SerializedName("LowestPricePolicy")
    @Expose
    public String lowestPricePolicy;
    @SerializedName("Discount")
    @Expose
    public String discount;
    @SerializedName("Amount")
    @Expose
    public String amount;
    /**
     * The Depature keys keep this spelling and must match the JSON exactly.
     */
    @SerializedName("DepatureAirportShortName")
    @Expose
    public String depatureAirportShortName;
    @SerializedName("DepatureTime")
    @Expose
    public String depatureTime;
    @SerializedName("DepatureDate")
    @Expose
    public String depatureDate;
    @SerializedName("ArriveDate")
    @Expose
    public String arriveDate;
    @SerializedName("DepatureCity")
    @Expose
    public String depatureCity;
    @SerializedName("DiscountPolicy")
    @Expose
    public String discountPolicy;
    @SerializedName("AdvanceReservationPolicy")
    @Expose
    public String advanceReservationPolicy;
    /**
     * RouteType is read as text; no set of allowed values is checked here.
     */
    @SerializedName("RouteType")
    @Expose
    public String routeType;
    @SerializedName("ArriveTime")
    @Expose
    public String arriveTime;
}
