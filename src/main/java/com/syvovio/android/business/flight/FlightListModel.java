/*
 * Binds one flight in a search list through Gson: route, times, craft, and adult and child prices.
 * The extra cabin offers from the "MoreFlight" array become FlightClassModel items in subClasses.
 * The fields from airLineLogo down carry no annotations and are not filled from the JSON. They
 * hold display names, a minute count, a stop info object and two more FlightClassModel lists.
 * Because the class implements Serializable, every non-null field value must also be serializable
 * when the object is written.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightListModel implements Serializable {

	@Expose
	@SerializedName("AAirport")
	public String aAirport;

	@Expose
	@SerializedName("DAirport")
	public String dAirport;

	@Expose
	@SerializedName("AirlineCode")
	public String airlineCode;

	@Expose
	@SerializedName("APortCode")
	public String aPortCode;

	@Expose
	@SerializedName("CraftType")
	public String craftType;

	@Expose
	@SerializedName("ArriveDate")
	public String arriveDate;

	@Expose
	@SerializedName("ArriveTime")
	public String arriveTime;

	@Expose
	@SerializedName("Class")
	public String flightClass;

	@Expose
	@SerializedName("DPortCode")
	public String dPortCode;

	@Expose
	@SerializedName("Flight")
	public String flight;

	@Expose
	@SerializedName("FlyTime")
	public String flyTime;

	@Expose
	@SerializedName("Quantity")
	public int quantity;

	@Expose
	@SerializedName("AdultPrice")
	public float adultPrice;

	@Expose
	@SerializedName("AdultStandardPrice")
	public float adultStandardPrice;

	@Expose
	@SerializedName("AdultTax")
	public float adultTax;

	@Expose
	@SerializedName("AdultOilFee")
	public float adultOilFee;

	@Expose
	@SerializedName("ChildPrice")
	public float childPrice;

	@Expose
	@SerializedName("ChildTax")
	public float childTax;

	@Expose
	@SerializedName("ChildOilFee")
	public float childOilFee;

	@Expose
	@SerializedName("ChildStandardPrice")
	public float childStandardPrice;

	/**
	 * The key "Rate" fills the field named discount, as in FlightClassModel.
	 */
	@Expose
	@SerializedName("Rate")
	public float discount;

	@Expose
	@SerializedName("StopTimes")
	public int stopTimes;

	@Expose
	@SerializedName("SubClass")
	public String subClass;

	@Expose
	@SerializedName("TakeOffDate")
	public String takeOffDate;

	@Expose
	@SerializedName("TakeOffTime")
	public String takeOffTime;

	@Expose
	@SerializedName("Guid")
	public String guid;
	
	@Expose
	@SerializedName("MiutripGuid")
	public String miutripguid;

	@Expose
	@SerializedName("APortBuilding")
	public String aPortBuilding;

	@Expose
	@SerializedName("DPortBuilding")
	public String dPortBuilding;
	
	@Expose
	@SerializedName("OTAType")
	public int OTAType;

	@Expose
	@SerializedName("AirType")
	public int airType;

	/**
	 * The key and the field both use the spelling "ProducetSource", so they must change together.
	 */
	@Expose
	@SerializedName("ProducetSource")
	public int producetSource;

	@Expose
	@SerializedName("ServerFee")
	public float serverFee;

	/**
	 * This is null, not an empty list, when the response lacks "MoreFlight".
	 */
	@Expose
	@SerializedName("MoreFlight")
	public ArrayList<FlightClassModel> subClasses;

	public int airLineLogo;

	public String aAirportShortName;

	public String dAirportShortName;

	public String airShortName;
	
	/**
	 * Has the same element type as subClasses, so items can move between the lists without
	 * conversion.
	 */
	public ArrayList<FlightClassModel> filterClasses;

	public String airlineShortName;

	/**
	 * An int minute count, separate from the string takeOffTime; nothing in this class keeps the
	 * two in step.
	 */
	public int takeOffTimeMinute;

	public String airlineName;

	public String airTypeNameString;

	public String airCraftTypeString;

	public ArrayList<FlightClassModel> subClassesTemp;

	/**
	 * Writing this object succeeds only if StopFlightInfo is Serializable whenever this field is
	 * non-null.
	 */
	public StopFlightInfo stopFlightInfo;

}
