/*
 * Holds one flight leg in an approval as read by Gson: route type, flight number, departure and
 * arrival cities, airport short names, dates and times, and airline. It also holds the discount,
 * the discount, advance-booking and lowest-price policy texts, and the amount and fee. Each field
 * maps to the JSON key named in its @SerializedName.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApprovalFlightInfo implements Serializable {

    @Expose
    @SerializedName("RouteType")
    public String routeType;

    @Expose
    @SerializedName("FlightNumber")
    public String flightNumber;

    @Expose
    @SerializedName("DepatureCity")
    public String depatureCity;

    @Expose
    @SerializedName("ArriveCity")
    public String arriveCity;

    @Expose
    @SerializedName("AirLineName")
    public String airLineName;

    @Expose
    @SerializedName("DepatureDate")
    public String depatureDate;

    @Expose
    @SerializedName("ArriveDate")
    public String arriveDate;

    @Expose
    @SerializedName("DepatureTime")
    public String depatureTime;

    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;

    /**
     * A boxed Double, so it stays null when the JSON has no Discount; by contrast, the int amount
     * and fee default to 0.
     */
    @Expose
    @SerializedName("Discount")
    public Double discount;

    @Expose
    @SerializedName("ArriveAirportShortName")
    public String arriveAirportShortName;

    @Expose
    @SerializedName("DepatureAirportShortName")
    public String depatureAirportShortName;

    @Expose
    @SerializedName("DiscountPolicy")
    public String discountPolicy;

    @Expose
    @SerializedName("AdvanceReservationPolicy")
    public String advanceReservationPolicy;

    @Expose
    @SerializedName("LowestPricePolicy")
    public String lowestPricePolicy;

    /**
     * Whole numbers only: Gson rejects a fractional value such as 12.5 for an int field.
     */
    @Expose
    @SerializedName("Amount")
    public int amount;

    @Expose
    @SerializedName("Fee")
    public int fee;

}
