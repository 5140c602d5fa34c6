/*
 * Holds a flight summary as Gson reads it, with every field a String, including Amount, Fee and
 * Discount, so callers must parse numbers and dates themselves. Keys keep their exact spelling
 * (DepatureTime, DepatureDate, DepatureCity, DepatureAirportShortName), and changing a key string
 * breaks the mapping for that field.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightInfoModel implements Serializable {

    @SerializedName("FlightNumber")
    @Expose
    public String flightNumber;
    @SerializedName("AirLineName")
    @Expose
    public String airLineName;
    @SerializedName("DepatureTime")
    @Expose
    public String depatureTime;
    @SerializedName("ArriveTime")
    @Expose
    public String arriveTime;
    @SerializedName("DepatureDate")
    @Expose
    public String depatureDate;
    @SerializedName("DepatureCity")
    @Expose
    public String depatureCity;
    @SerializedName("ArriveDate")
    @Expose
    public String arriveDate;
    @SerializedName("ArriveCity")
    @Expose
    public String arriveCity;
    /**
     * Gson's String adapter also accepts a JSON number, so 1200 arrives as "1200".
     */
    @SerializedName("Amount")
    @Expose
    public String amount;
    @SerializedName("SpaceType")
    @Expose
    public String spaceType;
    @SerializedName("Fee")
    @Expose
    public String fee;
    /**
     * The three policy fields are plain strings from keys LowestPricePolicy, DiscountPolicy and
     * AdvanceReservationPolicy.
     */
    @SerializedName("LowestPricePolicy")
    @Expose
    public String lowestPricePolicy;
    @SerializedName("DiscountPolicy")
    @Expose
    public String discountPolicy;
    @SerializedName("AdvanceReservationPolicy")
    @Expose
    public String advanceReservationPolicy;
    @SerializedName("DepatureAirportShortName")
    @Expose
    public String depatureAirportShortName;
    @SerializedName("ArriveAirportShortName")
    @Expose
    public String arriveAirportShortName;
    @SerializedName("RouteType")
    @Expose
    public String routeType;
    @SerializedName("Discount")
    @Expose
    public String discount;
}
