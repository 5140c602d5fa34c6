/*
 * Holds one flight leg of an approval as Gson reads it, with each field tied to the JSON key in
 * its @SerializedName. The Depature spelling belongs to those keys, so the annotations must keep
 * it even if the fields are renamed.
 */
package com.veltatro.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApprovalFlightInfo implements Serializable {
	@Expose
	@SerializedName("FlightNumber")
	public String flightNumber;
	@Expose
	@SerializedName("RouteType")
	public String routeType;
	@Expose
	@SerializedName("DepatureAirportShortName")
	public String depatureAirportShortName;
	@Expose
	@SerializedName("ArriveAirportShortName")
	public String arriveAirportShortName;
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
	@Expose
	@SerializedName("Amount")
	public int amount;
	@Expose
	@SerializedName("Fee")
	public int fee;
	/**
	 * A boxed Double, so it stays null when the JSON has no discount, while the int amount and fee
	 * default to 0.
	 */
	@Expose
	@SerializedName("Discount")
	public Double discount;
	@Expose
	@SerializedName("DiscountPolicy")
	public String discountPolicy;
	@Expose
	@SerializedName("LowestPricePolicy")
	public String lowestPricePolicy;
	@Expose
	@SerializedName("AirLineName")
	public String airLineName;
	@Expose
	@SerializedName("AdvanceReservationPolicy")
	public String advanceReservationPolicy;
	@Expose
	@SerializedName("DepatureCity")
	public String depatureCity;
	@Expose
	@SerializedName("ArriveCity")
	public String arriveCity;
}
