/*
 * Holds one train segment: number and type, a Seat string, station names with their Pin fields,
 * times and dates, run time and CurrDistance. It also has first- and last-station flags and a
 * nested SeatInfo.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainSegmentInfo {
	@Expose
	@SerializedName("Train_number")
	public String trainNumber;

	@Expose
	@SerializedName("Train_type_name")
	public String trainTypeName;

	@Expose
	@SerializedName("Seat")
	public String seat;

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

	/**
	 * These fields are typed as boolean.
	 */
	@Expose
	@SerializedName("IsFirstStation")
	public boolean isFirstStation;

	/**
	 * As with isFirstStation, a missing key leaves this flag at false.
	 */
	@Expose
	@SerializedName("IsLastStation")
	public boolean isLastStation;

	@Expose
	@SerializedName("CurrDistance")
	public String currDistance;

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
	 * Seats maps to a single SeatInfo object, not a list, despite its plural key.
	 */
	@Expose
	@SerializedName("Seats")
	public SeatInfo seats;
}
