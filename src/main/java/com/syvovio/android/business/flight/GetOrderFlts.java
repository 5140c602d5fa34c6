/*
 * Maps one passenger entry of an order, covering identity, card, ticket, insurance and custom
 * fields. Its FltDeliver list leads down through GetOrderFltsFltDeliver and the types nested under
 * it. Every key is set by @SerializedName, and most values, even counts and prices, stay strings.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetOrderFlts {

	@Expose
  @SerializedName("OrderID")
	public String orderID;
	@Expose
  @SerializedName("CorpUID")
	public String corpUID;
	@Expose
  @SerializedName("Status")
	public String status;
	@Expose
  @SerializedName("PassengerName")
	public String passengerName;
	/**
	 * The only int here; every other scalar field is a string.
	 */
	@Expose
  @SerializedName("AgeType")
	public int ageType;
	@Expose
  @SerializedName("CardTypeNumber")
	public String cardTypeNumber;
	@Expose
  @SerializedName("CardTypeName")
	public String cardTypeName;
	@Expose
  @SerializedName("CardValid")
	public String cardValid;
	@Expose
  @SerializedName("Sequence")
	public String sequence;
  @Expose
  @SerializedName("Birthday")
	public String birthday;
	@Expose
  @SerializedName("CustomizeItem1")
	public String customizeItem1;
	@Expose
  @SerializedName("CustomizeItem2")
	public String customizeItem2;
	@Expose
  @SerializedName("CustomizeItem3")
	public String customizeItem3;
	@Expose
  @SerializedName("CustomizeItem4")
	public String customizeItem4;
	@Expose
  @SerializedName("TicketNo")
	public String ticketNo;
	@Expose
  @SerializedName("Gender")
	public String gender;
	@Expose
  @SerializedName("NationalityCode")
	public String nationalityCode;
	@Expose
  @SerializedName("NationalityName")
	public String nationalityName;
	@Expose
  @SerializedName("Sdate")
	public String sdate;
	@Expose
  @SerializedName("Edate")
	public String edate;
	@Expose
  @SerializedName("FltInsurances")
	public String fltInsurances;
	/**
	 * A string, so the count must be parsed before any arithmetic.
	 */
	@Expose
  @SerializedName("InsuranceCount")
	public String insuranceCount;
	@Expose
  @SerializedName("InsuranceType")
	public String insuranceType;
	@Expose
  @SerializedName("InsurancePrice")
	public String insurancePrice;
	@Expose
  @SerializedName("InsuranceNo")
	public String insuranceNo;
	@Expose
  @SerializedName("FltDeliver")
	public ArrayList<GetOrderFltsFltDeliver> fltDeliver;
	
	/**
	 * Transient, so Gson's default modifier exclusion skips it in both directions. This is also
	 * why its repeated OrderID key does not clash with orderID.
	 */
	@Expose
  @SerializedName("OrderID")
	public transient String orderid;
	/**
	 * Like orderid, this field is transient and never filled from JSON. passengerName receives the
	 * PassengerName value instead.
	 */
	@Expose
  @SerializedName("PassengerName")
	public transient String passengername;
	
}
