/*
 * Holds one order inside an approval as Gson reads it, with its travelers as CustomerModel and its
 * flights as FlightInfoModel. The amounts use mixed types: checkAmount is an int, while serverFee,
 * sendTicketFee and insuranceFee are floats.
 */
package com.veltatro.android.business.account;

import com.syvovio.android.business.account.CustomerModel;

import com.veltatro.android.business.flight.FlightInfoModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ApprovalOrderItemModel implements Serializable{


	@Expose
	@SerializedName("OrderID")
	public String orderID;

	@Expose
	@SerializedName("Status")
	public int status;

	@Expose
	@SerializedName("BusinessType")
	public int businessType;

	@Expose
	@SerializedName("CheckAmount")
	public int checkAmount;

	@Expose
	@SerializedName("CustomerList")
	public ArrayList<CustomerModel> customerList;

	@Expose
	@SerializedName("ServerFee")
	public float serverFee;

	@Expose
	@SerializedName("SendTicketFee")
	public float sendTicketFee;

	@Expose
	@SerializedName("InsuranceFee")
	public float insuranceFee;

	@Expose
	@SerializedName("FlightList")
	public ArrayList<FlightInfoModel> flightList;

}
