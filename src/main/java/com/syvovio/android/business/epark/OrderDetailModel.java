/*
 * Full order record nested under ResultModel.orderDetail. Gson fills it from the order-detail
 * reply. It covers the car, the flight, the contact, and the airports and terminals for both
 * drop-off and pick-up. Times stay strings. The last three fields repeat the status shape of
 * ParkStatusModel.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDetailModel implements Serializable{
	
	@SerializedName("carNumber")
	@Expose
	public String carNumber;
	
	/**
	 * Drop-off appointment time as sent, unparsed. It pairs with parkedAirport and parkedTerminal.
	 */
	@SerializedName("parkedAppointment")
	@Expose
	public String parkedAppointment;
	
	@SerializedName("parkedAirport")
	@Expose
	public String parkedAirport;
	
	@SerializedName("goFlightNumber")
	@Expose
	public String goFlightNumber;
	
	@SerializedName("orderNumber")
	@Expose
	public String orderNumber;
	
	@SerializedName("mobile")
	@Expose
	public String mobile;
	
	@SerializedName("withholdStatus")
	@Expose
	public String withholdStatus;
	
	@SerializedName("takeCarTerminal")
	@Expose
	public String takeCarTerminal;
	
	@SerializedName("remark")
	@Expose
	public String remark;
	
	@SerializedName("takeCarAirport")
	@Expose
	public String takeCarAirport;
	
	@SerializedName("parkedTerminal")
	@Expose
	public String parkedTerminal;
	
	/**
	 * Pick-up appointment time as sent. It pairs with takeCarAirport and takeCarTerminal.
	 */
	@SerializedName("takeCarAppointment")
	@Expose
	public String takeCarAppointment;
	
	@SerializedName("feeCostCenter")
	@Expose
	public String feeCostCenter;
	
	/**
	 * Integer status. With statusDescription and statusMessage below, it mirrors the
	 * ParkStatusModel fields.
	 */
	@SerializedName("statusCode")
	@Expose
	public int statusCode;
	
	@SerializedName("statusDescription")
	@Expose
	public String statusDescription;
	
	@SerializedName("statusMessage")
	@Expose
	public String statusMessage;
	

}
