/*
 * Holds one leg of a train order as Gson maps it. Each field takes its value from the exact JSON
 * key named in @SerializedName, including mixed-case keys such as Run_time and Train_number.
 */
package com.syvovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every value except seatId is kept as a string. Dates, times and seatPrice therefore arrive
 * unparsed, and any arithmetic on them needs a conversion first.
 */
public class TrainOrderRoute {
	/**
	 * 出发日期
	 */
	@Expose
	@SerializedName("DepDate")
	public String depDate;
	/**
	 * 到达日期
	 */
	@Expose
	@SerializedName("ArrDate")
	public String arrDate;
	/**
	 * 行程时间
	 */
	@Expose
	@SerializedName("Run_time")
	public String runTime;
	/**
	 * 车次
	 */
	@Expose
	@SerializedName("Train_number")
	public String trainNumber;
	/**
	 * 出发时间
	 */
	@Expose
	@SerializedName("DepTime")
	public String depTime;
	/**
	 * 出发站的拼音
	 */
	@Expose
	@SerializedName("FromStationPin")
	public String fromStationPin;
	/**
	 * 出发站名
	 */
	@Expose
	@SerializedName("FromStationName")
	public String fromStationName;
	/**
	 * 到达站名
	 */
	@Expose
	@SerializedName("ToStationName")
	public String toStationName;

	/**
	 * 到达时间
	 */
	@Expose
	@SerializedName("ArriveTime")
	public String arriveTime;

	/**
	 * 到达站拼音
	 */
	@Expose
	@SerializedName("ToStationPin")
	public String toStationPin;

	/**
	 * 列车类型名称
	 */
	@Expose
	@SerializedName("Train_type_name")
	public String trainTypeName;
	/**
	 * 编码
	 */
	@Expose
	@SerializedName("Seat_id")
	public int seatId;
	/**
	 * 座位名
	 */
	@Expose
	@SerializedName("Seat_name")
	public String seatName;
	/**
	 * 座位的价格
	 */
	@Expose
	@SerializedName("Seat_price")
	public String seatPrice;
}
