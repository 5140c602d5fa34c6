/*
 * Price and schedule record for one flight class as Gson reads it: child and adult fares, taxes
 * and oil fees as floats, take-off and arrival date and time, airports, terminals, airline, craft
 * type and class. The RCof fields come in three groups, for days, price and rate, and each group
 * has an int, a code string and a remark string.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightPriceInfo {
	/**
	 * Fares and fees in this class are floats, while lowestPrice and largestPrice further down are
	 * ints, so mixing them needs a conversion.
	 */
	@SerializedName("Rate")
	@Expose
	public float rate;
	@SerializedName("ChildOilFee")
	@Expose
	public float childOilFee;
	@SerializedName("ChildStandardPrice")
	@Expose
	public float childStandardPrice;
	@SerializedName("ChildTax")
	@Expose
	public float childTax;
	@SerializedName("ChildPrice")
	@Expose
	public float childPrice;
	@SerializedName("AdultOilFee")
	@Expose
	public float adultOilFee;
	@SerializedName("AdultTax")
	@Expose
	public float adultTax;
	/**
	 * 成人标准价格
	 */
	@SerializedName("AdultStandardPrice")
	@Expose
	public float adultStandardPrice;
	/**
	 * 成人价格
	 */
	@SerializedName("AdultPrice")
	@Expose
	public float adultPrice;
	/**
	 * Date and time arrive as separate strings, as do ArriveDate and ArriveTime, so both must be
	 * combined to get a full moment.
	 */
	@SerializedName("TakeOffDate")
	@Expose
	public String takeOffDate;
	@SerializedName("TakeOffTime")
	@Expose
	public String takeOffTime;
	@SerializedName("Quantity")
	@Expose
	public int quantity;
	@SerializedName("DepartCityCode")
	@Expose
	public String departCityCode;
	@SerializedName("ArriveDate")
	@Expose
	public String arriveDate;
	@SerializedName("ArriveTime")
	@Expose
	public String arriveTime;
	/**
	 * Named travelClass because class is a Java keyword; it maps the JSON key "Class".
	 */
	@SerializedName("Class")
	@Expose
	public String travelClass;

	/**
	 * 子舱位
	 */
	@SerializedName("SubClass")
	@Expose
	public String subClass;

	/**
	 * 最低价
	 */
	@Expose
	@SerializedName("LowestPrice")
	public int lowestPrice;

	/**
	 * 最高价
	 */
	@Expose
	@SerializedName("LargestPrice")
	public int largestPrice;

	/**
	 * 是否最低价
	 */
	@Expose
	@SerializedName("IsLowestPrice")
	public boolean isLowestPrice;

	/**
	 * 	航班号	
	 */
	@Expose
	@SerializedName("Flight")
	public String flight;
	/**
	 *	 飞机类型	
	 */
	@Expose
	@SerializedName("CraftType")
	public String craftType;
	/**
	 *	Guid	
	 */
	@Expose
	@SerializedName("Guid")
	public String guid;
	/**
	 *	OTA类型	
	 */
	@Expose
	@SerializedName("OTAType")
	public int otaType;
	/**
	 *	航空公司代码	
	 */
	@Expose
	@SerializedName("AirlineCode")
	public String airlineCode;
	/**
	 *	起飞航站楼	
	 */
	@Expose
	@SerializedName("DPortBuilding")
	public String departPortBuilding;
	/**
	 *	 起飞机场代码	
	 */
	@Expose
	@SerializedName("DPortCode")
	public String departPortCode;
	/**
	 *	 到达航站楼	
	 */
	@Expose
	@SerializedName("APortBuilding")
	public String arrivePortBuilding;
	/**
	 *	 到达机场代码	
	 */
	@Expose
	@SerializedName("APortCode")
	public String arrivePortCode;
	/**
	 *	飞行时间	
	 */
	@Expose
	@SerializedName("FlyTime")
	public String flyTime;
	/**
	 *  经停次数	
	 */
	@Expose
	@SerializedName("StopTimes")
	public int stopTimes;
	/**
	 *	 到达城市代码	
	 */
	@Expose
	@SerializedName("ArriveCityCode")
	public String arriveCityCode;
	/**
	 * Kept apart from guid above; both are plain strings read from separate JSON keys.
	 */
	@Expose
	@SerializedName("MiutripGuid")
	public String tripGuid;
	/**
	 *	 备注	
	 */
	@Expose
	@SerializedName("Remarks")
	public String remarks;

	/**
	 * rcOfDays, rcOfDaysCode and rcOfDaysRemark form one group, and the price and rate groups
	 * below follow the same int, code and remark pattern.
	 */
	@Expose
	@SerializedName("RCofDays")
	public int rcOfDays;

	@Expose
	@SerializedName("RCofDaysCode")
	public String rcOfDaysCode;

	@Expose
	@SerializedName("RCofPrice")
	public int rcOfPrice;

	@Expose
	@SerializedName("RCofPriceCode")
	public String rcOfPriceCode;

	@Expose
	@SerializedName("RCofRate")
	public int rcOfRate;

	@Expose
	@SerializedName("RCofRateCode")
	public String rcOfRateCode;

	@Expose
	@SerializedName("RCofDaysRemark")
	public String rcOfDaysRemark;

	@Expose
	@SerializedName("RCofPriceRemark")
	public String rcOfPriceRemark;

	@Expose
	@SerializedName("RCofRateRemark")
	public String rcOfRateRemark;
}
