/*
 * Full detail of one order: car number, fee cost center, outbound flight, mobile, order number,
 * the parked and take-car airport, terminal and appointment, remark, status code with its message
 * and description, and withholdStatus. ResultModel pairs it with the service data for the same
 * order.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDetailModel implements Serializable {

	@Expose
	@SerializedName("carNumber")
	public String carNumber;

	@Expose
	@SerializedName("feeCostCenter")
	public String feeCostCenter;

	@Expose
	@SerializedName("goFlightNumber")
	public String goFlightNumber;

	@Expose
	@SerializedName("mobile")
	public String mobile;

	@Expose
	@SerializedName("orderNumber")
	public String orderNumber;

	@Expose
	@SerializedName("parkedAirport")
	public String parkedAirport;

	@Expose
	@SerializedName("parkedAppointment")
	public String parkedAppointment;

	@Expose
	@SerializedName("parkedTerminal")
	public String parkedTerminal;

	@Expose
	@SerializedName("remark")
	public String remark;
	
	/**
	 * The only non-string field here; a missing statusCode key leaves it at 0.
	 */
	@Expose
	@SerializedName("statusCode")
	public int statusCode;
	
	@Expose
	@SerializedName("statusDescription")
	public String statusDescription;
	
	@Expose
	@SerializedName("statusMessage")
	public String statusMessage;
	
	@Expose
	@SerializedName("takeCarAirport")
	public String takeCarAirport;
	
	@Expose
	@SerializedName("takeCarAppointment")
	public String takeCarAppointment;
	
	@Expose
	@SerializedName("takeCarTerminal")
	public String takeCarTerminal;
	

	@Expose
	@SerializedName("withholdStatus")
	public String withholdStatus;

}
