/*
 * Binds one cabin class offer from the flight JSON through Gson, with adult and child price, tax,
 * oil fee and standard price figures as floats. Each field with @Expose takes its value from the
 * key in its @SerializedName. The five fields without annotations are not bound to any JSON key.
 * The class implements Serializable, so instances can be written as part of the FlightClassModel
 * lists in FlightListModel.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightClassModel implements Serializable{

	@Expose
	@SerializedName("Class")
	public String flightClass;

	@Expose
	@SerializedName("AdultPrice")
	public float adultPrice;

	@Expose
	@SerializedName("AdultTax")
	public float adultTax;

	@Expose
	@SerializedName("AdultOilFee")
	public float adultOilFee;

	@Expose
	@SerializedName("AdultStandardPrice")
	public float adultStandardPrice;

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
	 * The JSON key "Rate" fills the field named discount.
	 */
	@Expose
	@SerializedName("Rate")
	public float discount;

	@Expose
	@SerializedName("Quantity")
	public int quantity;

	@Expose
	@SerializedName("SubClass")
	public String subClass;

	@Expose
	@SerializedName("Guid")
	public String guid;

	@Expose
	@SerializedName("OTAType")
	public int OTAType;
	
	@Expose
	@SerializedName("MiutripGuid")
	public String miutripguid;

	@Expose
	@SerializedName("IsPolicy")
	public boolean isPolicy;

	@Expose
	@SerializedName("PlatformRate")
	public int platformRate;

	@Expose
	@SerializedName("AirType")
	public int airType;

	/**
	 * This is an int, unlike the boolean isPolicy, so the JSON must carry a number here for Gson
	 * to read it.
	 */
	@Expose
	@SerializedName("IsPatNoSale")
	public int isPatNoSale;

	@Expose
	@SerializedName("ServerFee")
	public float serverFee;

	public  String aPortCode;
	public  String dPortCode;
	public  String takeOffDate;
	public  String flight;

	public String changeRuleText;

}
