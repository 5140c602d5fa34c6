/*
 * Summary of one order in an order list: amount, creation time, order number, status text and
 * numeric status code, parked airport, terminal, and the parking and take-car appointments.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FindModel implements Serializable {
	/**
	 * The amount arrives as a string, so any arithmetic on it needs parsing first.
	 */
	@Expose
	@SerializedName("amount")
	public String amount;

	@Expose
	@SerializedName("created")
	public String created;

	@Expose
	@SerializedName("orderNumber")
	public String orderNumber;

	@Expose
	@SerializedName("orderStatus")
	public String orderStatus;

	@Expose
	@SerializedName("parkedAirport")
	public String parkedAirport;

	@Expose
	@SerializedName("parkedAppointment")
	public String parkedAppointment;
	@Expose
	@SerializedName("statusCode")
	public int statusCode;

	@Expose
	@SerializedName("takeCarAppointment")
	public String takeCarAppointment;

	@Expose
	@SerializedName("terminal")
	public String terminal;

}
