/*
 * Serializable Gson model for a flight summary in which every field, including Amount, Fee and
 * Discount, is a String. Gson stores a JSON number in a String field as its text, so callers must
 * parse these values before doing arithmetic. The keys are spelled "Depature..." and the fields
 * copy that spelling. A field can be renamed only while its @SerializedName keeps the key.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightInfoModel implements Serializable{

	@Expose
	@SerializedName("SpaceType")
	public String spaceType;

	/**
	 * For example, a JSON value of 1280 arrives here as the string "1280".
	 */
	@Expose
	@SerializedName("Amount")
	public String amount;

	@Expose
	@SerializedName("Fee")
	public String fee;

	@Expose
	@SerializedName("Discount")
	public String discount;

	@Expose
	@SerializedName("DiscountPolicy")
	public String discountPolicy;

	@Expose
	@SerializedName("AdvanceReservationPolicy")
	public String advanceReservationPolicy;

	@Expose
	@SerializedName("LowestPricePolicy")
	public String lowestPricePolicy;

	@Expose
	@SerializedName("RouteType")
	public String routeType;

	@Expose
	@SerializedName("AirLineName")
	public String airLineName;

	@Expose
	@SerializedName("DepatureAirportShortName")
	public String depatureAirportShortName;

	@Expose
	@SerializedName("ArriveAirportShortName")
	public String arriveAirportShortName;

	@Expose
	@SerializedName("DepatureTime")
	public String depatureTime;

	@Expose
	@SerializedName("ArriveTime")
	public String arriveTime;

	@Expose
	@SerializedName("DepatureDate")
	public String depatureDate;

	@Expose
	@SerializedName("ArriveDate")
	public String arriveDate;

	@Expose
	@SerializedName("FlightNumber")
	public String flightNumber;

	@Expose
	@SerializedName("DepatureCity")
	public String depatureCity;

	@Expose
	@SerializedName("ArriveCity")
	public String arriveCity;
}
