/*
 * Maps one contact of a flight segment: ID, user name, fax, confirm type, email, mobile and mail
 * code. Its OrderDetailRefund list holds refund amounts as GetOrderFltsFltDeliverFltsODR.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetOrderFltsFltDeliverFltsContact {

	@Expose
	@SerializedName("ContactID")
	public String contactID;
	@Expose
	@SerializedName("UserName")
	public String userName;
	@Expose
	@SerializedName("Fax")
	public String fax;
	@Expose
	@SerializedName("ConfirmType")
	public String confirmType;
	@Expose
	@SerializedName("Email")
	public String email;
	@Expose
	@SerializedName("MobilePhone")
	public String mobilePhone;
	@Expose
	@SerializedName("MailCode")
	public String mailCode;
	/**
	 * Left null when the reply has no OrderDetailRefund key.
	 */
	@Expose
	@SerializedName("OrderDetailRefund")
	public ArrayList<GetOrderFltsFltDeliverFltsODR> orderDetailRefund;
	
}
