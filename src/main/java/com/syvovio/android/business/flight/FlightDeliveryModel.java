/*
 * Gson model for a delivery record, with field names matching the JSON keys. Contact and address
 * text are strings, while Canton, City, Province, DeliverType and IsNeed are ints.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightDeliveryModel {
	
	@Expose
	@SerializedName("AddID")
	public int AddID;
	
	@Expose
	@SerializedName("Address")
	public String Address;
	
	@Expose
	@SerializedName("Canton")
	public int Canton;
	
	@Expose
	@SerializedName("City")
	public int City;
	
	@Expose
	@SerializedName("DeliverType")
	public int DeliverType;
	
	/**
	 * This is an int rather than a boolean, so the JSON value must be numeric for Gson to read it.
	 */
	@Expose
	@SerializedName("IsNeed")
	public int IsNeed;
	
	@Expose
	@SerializedName("Mobile")
	public String Mobile;
	
	@Expose
	@SerializedName("Province")
	public int Province;
	
	@Expose
	@SerializedName("RecipientName")
	public String RecipientName;
	
	@Expose
	@SerializedName("Tel")
	public String Tel;
	
	@Expose
	@SerializedName("ZipCode")
	public String ZipCode;

}
