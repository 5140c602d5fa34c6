/*
 * Combines one train leg with one seat. It holds train number and type, station names with
 * FromStationPin and ToStationPin, times and dates, run time, and the seat's ID, price and name.
 */
package com.veltatro.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainSeatDetail {
	
	@Expose
	@SerializedName("Train_number")
	public String trainNumber;
	@Expose
	@SerializedName("Train_type_name")
	public String trainTypeName;
	@Expose
	@SerializedName("FromStationName")
	public String fromStationName;
	@Expose
	@SerializedName("FromStationPin")
	public String fromStationPin;
	@Expose
	@SerializedName("DepTime")
	public String depTime;
	@Expose
	@SerializedName("ArriveTime")
	public String arriveTime;
	@Expose
	@SerializedName("ToStationName")
	public String toStationName;
	@Expose
	@SerializedName("ToStationPin")
	public String toStationPin;
	@Expose
	@SerializedName("Run_time")
	public String runTime;
	@Expose
	@SerializedName("DepDate")
	public String depDate;
	@Expose
	@SerializedName("ArrDate")
	public String arrDate;
	/**
	 * Seat_id maps to an int here, while SeatInfo maps the same key to a String.
	 */
	@Expose
	@SerializedName("Seat_id")
	public int seatId;
	@Expose
	@SerializedName("Seat_price")
	public String seatPrice;
	@Expose
	@SerializedName("Seat_name")
	public String seatName;

}
