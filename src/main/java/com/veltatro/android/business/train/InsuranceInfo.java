/*
 * Describes one insurance record: a sequence number, passenger name, type, policy number, count,
 * the Sdate and Edate strings, price and status, as mapped from JSON.
 */
package com.veltatro.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsuranceInfo {
	@Expose
	@SerializedName("Sequence")
	public int sequence;

	@Expose
	@SerializedName("PassengerName")
	public String passengerName;

	@Expose
	@SerializedName("InsuranceType")
	public int insuranceType;

	@Expose
	@SerializedName("InsuranceNo")
	public String insuranceNo;

	@Expose
	@SerializedName("InsuranceCount")
	public int insuranceCount;

	@Expose
	@SerializedName("Sdate")
	public String sdate;

	@Expose
	@SerializedName("Edate")
	public String edate;

	/**
	 * insurancePrice is a float, so amounts are held in binary floating point, not exact decimals.
	 */
	@Expose
	@SerializedName("InsurancePrice")
	public float insurancePrice;

	@Expose
	@SerializedName("Status")
	public int status;

}
