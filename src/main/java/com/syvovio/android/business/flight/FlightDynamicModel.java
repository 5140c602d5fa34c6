/*
 * Carries one flight status record read by Gson. Times, dates, airports, terminals, gate, check-in
 * counter and state all stay as raw strings, with no parsing here. JSON keys mix snake_case
 * ("dst_timezone", "alternate_info", "error_code") with PascalCase, so each @SerializedName must
 * match the server key exactly. The last three fields have no annotations and are not filled from
 * the JSON. Because the class is Serializable, the alternateInfo elements and every other non-null
 * field value must also be serializable when the object is written.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightDynamicModel implements Serializable {

	@Expose
	@SerializedName("dst_timezone")
	public String dstTimezone;

	@Expose
	@SerializedName("org_timezone")
	public String orgTimezone;

	@Expose
	@SerializedName("BaggageID")
	public String baggageID;

	/**
	 * Holds FlightAlternateInfoModel items, and stays null when the key is absent.
	 */
	@Expose
	@SerializedName("alternate_info")
	public ArrayList<FlightAlternateInfoModel> alternateInfo;

	@Expose
	@SerializedName("FlightArrtimePlanDate")
	public String flightArrtimePlanDate;

	@Expose
	@SerializedName("FlightArrAirport")
	public String flightArrAirport;

	@Expose
	@SerializedName("FlightHTerminal")
	public String flightHTerminal;

	@Expose
	@SerializedName("FlightNo")
	public String flightNo;

	@Expose
	@SerializedName("FlightDep")
	public String flightDep;

	@Expose
	@SerializedName("FlightDepAirport")
	public String flightDepAirport;

	@Expose
	@SerializedName("FlightDepcode")
	public String flightDepcode;

	@Expose
	@SerializedName("FlightCompany")
	public String flightCompany;

	@Expose
	@SerializedName("FlightTerminal")
	public String flightTerminal;

	@Expose
	@SerializedName("FlightArr")
	public String flightArr;

	@Expose
	@SerializedName("FlightArrcode")
	public String flightArrcode;

	@Expose
	@SerializedName("FlightArrtimeDate")
	public String flightArrtimeDate;

	@Expose
	@SerializedName("FlightArrtimeReadyDate")
	public String flightArrtimeReadyDate;

	@Expose
	@SerializedName("FlightState")
	public String flightState;

	@Expose
	@SerializedName("FlightDeptimeDate")
	public String flightDeptimeDate;

	@Expose
	@SerializedName("BoardGate")
	public String boardGate;

	@Expose
	@SerializedName("AlternateDepCity")
	public String alternateDepCity;

	@Expose
	@SerializedName("FlightDeptimePlanDate")
	public String flightDeptimePlanDate;

	@Expose
	@SerializedName("FlightDeptimeReadyDate")
	public String flightDeptimeReadyDate;

	@Expose
	@SerializedName("CheckinTable")
	public String checkinTable;

	@Expose
	@SerializedName("fcategory")
	public String fcategory;

	/**
	 * The key "error" maps to errorMsg, while error_code keeps the key's own name.
	 */
	@Expose
	@SerializedName("error")
	public String errorMsg;

	@Expose
	@SerializedName("error_code")
	public String error_code;

	public String aAirportShortName;
	public String dAirportShortName;
	/**
	 * This is an int, unlike the two string short names above it.
	 */
	public int airLineLogo;
}
