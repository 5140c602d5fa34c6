package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** 经停信息 */
public class StopFlightInfo {

	/** 航班编号 */
	@SerializedName("FlightNo")
	@Expose
	public String flightNo;

	/** 起飞日期 yyyy-MM-dd */
	@SerializedName("TakeOffDate")
	@Expose
	public String takeOffDate;

	/**
	 * 经停详细
	 */

	@SerializedName("Stop")
	@Expose
	public StopItem stopItem;

}
