/*
 * Holds a flight order's details as parsed from the GetOrder reply, with each field filled from
 * the JSON key named in its SerializedName. Money amounts and times arrive as strings, so callers
 * do any arithmetic or date handling after parsing.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetOrderResponse extends CachedResponse {

	@Expose
	@SerializedName("Amount")
	public String amount;
	@Expose
	@SerializedName("CancelTime")
	public String cancelTime;
	@Expose
	@SerializedName("CorpID")
	public String corpID;
	@Expose
	@SerializedName("CreateTime")
	public String createTime;
	@Expose
	@SerializedName("ExpensesType")
	public String expensesType;
	@Expose
	@SerializedName("FlightWay")
	public String flightWay;
	/**
	 * List of GetOrderFlts entries. It is null rather than empty when the reply has no
	 * FltPassengers key, so check it before iterating.
	 */
	@Expose
	@SerializedName("FltPassengers")
	public ArrayList<GetOrderFlts> fltPassengers;
	@Expose
	@SerializedName("ID")
	public String id;
	@Expose
	@SerializedName("InsuranceFee")
	public String insuranceFee;
	@Expose
	@SerializedName("LimitTime")
	public String limitTime;
	@Expose
	@SerializedName("OilFee")
	public String oilFee;
	@Expose
	@SerializedName("OperateTime")
	public String operateTime;
	@Expose
	@SerializedName("OrderClass")
	public String orderClass;
	@Expose
	@SerializedName("OrderSource")
	public String orderSource;
	/**
	 * Filled from the JSON key PayTyoe exactly as written, so a reply that sends PayType leaves
	 * this field null.
	 */
	@Expose
	@SerializedName("PayTyoe")
	public String payType;
	/**
	 * Persons, PolicyID and Status are primitive ints. A missing key leaves them at 0, which can't
	 * be told apart from a real zero.
	 */
	@Expose
	@SerializedName("Persons")
	public int persons;
	@Expose
	@SerializedName("PolicyID")
	public int policyID;
	@Expose
	@SerializedName("PolicyUID")
	public String policyUID;
	@Expose
	@SerializedName("PrintTicketTime")
	public String printTicketTime;
	@Expose
	@SerializedName("RejectTime")
	public String rejectTime;
	@Expose
	@SerializedName("SendTicketFee")
	public String sendTicketFee;
	@Expose
	@SerializedName("SerialId")
	public String serialId;
	@Expose
	@SerializedName("ServerFee")
	public String serverFee;
	@Expose
	@SerializedName("ServerFrom")
	public String serverFrom;
	@Expose
	@SerializedName("Status")
	public int status;
	@Expose
	@SerializedName("SUPOrderID")
	public String supOrderID;
	@Expose
	@SerializedName("Tax")
	public String tax;
	@Expose
	@SerializedName("UID")
	public String uid;

	/**
	 * Has nothing to clear, so the fields keep whatever the last parse put in them.
	 */
	@Override
	public void clearData() {

	}

}
