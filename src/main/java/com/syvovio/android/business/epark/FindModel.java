/*
 * One row of the order list, found in ParkResult.orderCollection. Gson fills it from the list
 * reply. Amounts and appointment times stay strings as sent, so callers must parse them. The int
 * statusCode sits beside the readable orderStatus text.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FindModel implements Serializable{
	
	@SerializedName("orderNumber")
	@Expose
	public String orderNumber;
	
	
	@SerializedName("parkedAirport")
	@Expose
	public String parkedAirport;
	
	@SerializedName("amount")
	@Expose
	public String amount;
	

	@SerializedName("orderStatus")
	@Expose
	public String orderStatus;
	

	/**
	 * Numeric form of the status. It reads 0 when the key is missing, because int fields keep
	 * their default.
	 */
	@SerializedName("statusCode")
	@Expose
	public int statusCode;
	
	@SerializedName("takeCarAppointment")
	@Expose
	public  String takeCarAppointment;
	
	@SerializedName("parkedAppointment")
	@Expose
	public  String parkedAppointment;
	
	@SerializedName("created")
	@Expose
	public  String created;
	@SerializedName("terminal")
	@Expose
	public  String terminal;
	
	
}
