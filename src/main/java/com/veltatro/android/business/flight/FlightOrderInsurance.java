/*
 * Holds one insurance line of a flight order as Gson binds it. It is Serializable so it can travel
 * inside FlightOrderModel's insurances list.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightOrderInsurance implements Serializable{

	@Expose
	@SerializedName("PassengerName")
	public String passengerName;
	
	@Expose
	@SerializedName("InsuranceType")
	public String insuranceType;
	
	@Expose
	@SerializedName("InsuranceNo")
	public String insuranceNo;
	
	/**
	 * The JSON key is spelled InsurancPrice and must match the server exactly. The value is bound
	 * as an int.
	 */
	@Expose
	@SerializedName("InsurancPrice")
	public int insurancPrice;
	
	@Expose
	@SerializedName("InsOTAName")
	public String insOTAName;
	
	@Expose
	@SerializedName("InsuranceCount")
	public int insuranceCount;
}
