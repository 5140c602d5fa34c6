/*
 * Maps one flight segment of a delivery record: flight, airline, class, cities, airports and
 * buildings, times, taxes, fees and prices, plus a Contact list of
 * GetOrderFltsFltDeliverFltsContact. Every scalar value is a string, including flags such as
 * IsNeedMail and IsStop and every price, so callers must parse them before use.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetOrderFltsFltDeliverFlts {

	@Expose
	@SerializedName("Flight")
	public String flight;
	@Expose
	@SerializedName("OrderID")
	public String orderID;
	@Expose
	@SerializedName("AirLineCode")
	public String airLineCode;
	@Expose
	@SerializedName("AirLineName")
	public String airLineName;
	/**
	 * Capitalised because class is a Java keyword; Gson binds this field to the Class key.
	 */
	@Expose
	@SerializedName("Class")
	public String Class;
	@Expose
	@SerializedName("Sequence")
	public String sequence;
	/**
	 * A string flag, so compare its text rather than expecting a boolean.
	 */
	@Expose
	@SerializedName("IsNeedMail")
	public String isNeedMail;
	@Expose
	@SerializedName("IsStop")
	public String isStop;
	@Expose
	@SerializedName("AgeType")
	public String ageType;
	@Expose
	@SerializedName("DCityName")
	public String dCityName;
	@Expose
	@SerializedName("ACityName")
	public String aCityName;
	@Expose
	@SerializedName("TakeOffTime")
	public String takeOffTime;
	@Expose
	@SerializedName("ArrivalTime")
	public String arrivalTime;
	/**
	 * The RCof values come as separate value and code strings, for both days and price.
	 */
	@Expose
	@SerializedName("RCofDays")
	public String rCofDays;
	@Expose
	@SerializedName("RCofDaysCode")
	public String rCofDaysCode;
	@Expose
	@SerializedName("RCofPrice")
	public String rCofPrice;
	@Expose
	@SerializedName("RCofPriceCode")
	public String rCofPriceCode;
	@Expose
	@SerializedName("Tax")
	public String tax;
	@Expose
	@SerializedName("LowestPrice")
	public String lowestPrice;
	/**
	 * Totals and per-age prices are not computed here; they arrive as text from the server.
	 */
	@Expose
	@SerializedName("TotalPrice")
	public String totalPrice;
	@Expose
	@SerializedName("ADUPrice")
	public String aduPrice;
	@Expose
	@SerializedName("ChildPrice")
	public String childPrice;
	@Expose
	@SerializedName("Price")
	public String price;
	@Expose
	@SerializedName("OilFee")
	public String oilFee;
	@Expose
	@SerializedName("ServerFee")
	public String serverFee;
	/**
	 * The key is spelled CrafType and must stay that way to match the JSON.
	 */
	@Expose
	@SerializedName("CrafType")
	public String crafType;
	@Expose
	@SerializedName("ArriveAirportBuilding")
	public String arriveAirportBuilding;
	@Expose
	@SerializedName("DepartAirportBuilding")
	public String departAirportBuilding;
	@Expose
	@SerializedName("DPortCode")
	public String dPortCode;
	@Expose
	@SerializedName("APortCode")
	public String aPortCode;
	@Expose
	@SerializedName("APortName")
	public String aPortName;
	@Expose
	@SerializedName("FlightGuid")
	public String flightGuid;
	@Expose
	@SerializedName("RelationID")
	public String relationID;
	@Expose
	@SerializedName("PriceRate")
	public String priceRate;
	@Expose
	@SerializedName("StandardPrice")
	public String standardPrice;
	@Expose
	@SerializedName("SubClass")
	public String subClass;
	/**
	 * Null when the reply has no Contact key.
	 */
	@Expose
	@SerializedName("Contact")
	public ArrayList<GetOrderFltsFltDeliverFltsContact> contact;
}
