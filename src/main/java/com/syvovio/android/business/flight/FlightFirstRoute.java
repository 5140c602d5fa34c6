/*
 * Gson model for one flight route, with Java fields named exactly as the PascalCase JSON keys.
 * Prices, taxes and oil fees are floats split into adult and child. LowestPrice, LargestPrice and
 * the RCof values are ints. FlightListModel binds many of the same keys to camelCase fields;
 * unlike it, this class is not Serializable and keeps the key "Rate" in a field named Rate.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightFirstRoute {

	@Expose
	@SerializedName("AirlineCode")
	public String AirlineCode;

	@Expose
	@SerializedName("APortCode")
	public String APortCode;

	@Expose
	@SerializedName("ArriveDate")
	public String ArriveDate;

	@Expose
	@SerializedName("ArriveTime")
	public String ArriveTime;

	/**
	 * A field named Class compiles because only the lowercase class is a reserved word. It is
	 * unrelated to java.lang.Class.
	 */
	@Expose
	@SerializedName("Class")
	public String Class;

	@Expose
	@SerializedName("CraftType")
	public String CraftType;

	@Expose
	@SerializedName("DPortCode")
	public String DPortCode;

	@Expose
	@SerializedName("Flight")
	public String Flight;

	@Expose
	@SerializedName("FlyTime")
	public String FlyTime;

	@Expose
	@SerializedName("Quantity")
	public int Quantity;

	@Expose
	@SerializedName("AdultPrice")
	public float AdultPrice;

	@Expose
	@SerializedName("AdultStandardPrice")
	public float AdultStandardPrice;

	@Expose
	@SerializedName("AdultTax")
	public float AdultTax;

	@Expose
	@SerializedName("AdultOilFee")
	public float AdultOilFee;

	@Expose
	@SerializedName("ChildPrice")
	public float ChildPrice;

	@Expose
	@SerializedName("ChildTax")
	public float ChildTax;

	@Expose
	@SerializedName("ChildOilFee")
	public float ChildOilFee;

	@Expose
	@SerializedName("ChildStandardPrice")
	public float ChildStandardPrice;

	@Expose
	@SerializedName("Rate")
	public float Rate;

	@Expose
	@SerializedName("StopTimes")
	public int StopTimes;

	@Expose
	@SerializedName("SubClass")
	public String SubClass;

	@Expose
	@SerializedName("TakeOffDate")
	public String TakeOffDate;

	@Expose
	@SerializedName("TakeOffTime")
	public String TakeOffTime;

	@Expose
	@SerializedName("Guid")
	public String Guid;

	@Expose
	@SerializedName("MiutripGuid")
	public String MiutripGuid;
	
	@Expose
	@SerializedName("OTAType")
	public int OTAType;

	@Expose
	@SerializedName("IsLowestPrice")
	public boolean IsLowestPrice;

	/**
	 * These are ints, so Gson rejects a fractional number such as 12.5 in these keys, while the
	 * float price fields above accept it.
	 */
	@Expose
	@SerializedName("LowestPrice")
	public int LowestPrice;

	@Expose
	@SerializedName("LargestPrice")
	public int LargestPrice;

	/**
	 * Three parallel groups follow, for days, price and rate. Each has an int value plus a Code
	 * string and a Remark string.
	 */
	@Expose
	@SerializedName("RCofDays")
	public int RCofDays;

	@Expose
	@SerializedName("RCofDaysCode")
	public String RCofDaysCode;

	@Expose
	@SerializedName("RCofDaysRemark")
	public String RCofDaysRemark;

	@Expose
	@SerializedName("RCofPrice")
	public int RCofPrice;

	@Expose
	@SerializedName("RCofPriceCode")
	public String RCofPriceCode;

	@Expose
	@SerializedName("RCofPriceRemark")
	public String RCofPriceRemark;

	@Expose
	@SerializedName("RCofRate")
	public int RCofRate;

	@Expose
	@SerializedName("RCofRateCode")
	public String RCofRateCode;

	@Expose
	@SerializedName("RCofRateRemark")
	public String RCofRateRemark;

	/**
	 * These building strings pair with the APortCode and DPortCode codes, but are bound from
	 * separate keys.
	 */
	@Expose
	@SerializedName("APortBuilding")
	public String APortBuilding;

	@Expose
	@SerializedName("DPortBuilding")
	public String DPortBuilding;

	@Expose
	@SerializedName("ArriveCityCode")
	public String ArriveCityCode;

	@Expose
	@SerializedName("DepartCityCode")
	public String DepartCityCode;

	@Expose
	@SerializedName("Remarks")
	public String Remarks;
}
