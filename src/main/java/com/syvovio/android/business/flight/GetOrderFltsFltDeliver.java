/*
 * Maps one delivery record inside an order passenger entry. It holds the delivery type, city,
 * district, address, postcode and time, and the contact's name, phones and email. Its Flts list
 * holds the flight segments as GetOrderFltsFltDeliverFlts.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetOrderFltsFltDeliver {

	@Expose
  @SerializedName("OrderID")
	public String orderID;
	@Expose
  @SerializedName("DeliverTypeName")
	public String deliverTypeName;
	@Expose
  @SerializedName("DeliverCity")
	public String deliverCity;
	@Expose
  @SerializedName("DeliverDistricts")
	public String deliverDistricts;
	@Expose
  @SerializedName("DeliverAddress")
	public String deliverAddress;
	@Expose
  @SerializedName("DeliverPostCode")
	public String deliverPostCode;
	@Expose
  @SerializedName("DeliverTime")
	public String deliverTime;
	@Expose
  @SerializedName("ContactName")
	public String contactName;
	@Expose
  @SerializedName("ContactPhone")
	public String contactPhone;
	@Expose
  @SerializedName("ContactMobile")
	public String contactMobile;
	@Expose
  @SerializedName("ContactEmail")
	public String contactEmail;
	/**
	 * Null when the reply has no Flts key, since no constructor creates the list.
	 */
	@Expose
  @SerializedName("Flts")
	public ArrayList<GetOrderFltsFltDeliverFlts> flts;
	
}
