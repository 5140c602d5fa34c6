/*
 * Gson model for one contact, with Java field names identical to the JSON keys. A missing key
 * leaves ContactID at 0 and the strings null.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightContactModel {

	@Expose
	@SerializedName("ContactID")
	public int ContactID;

	@Expose
	@SerializedName("UserName")
	public String UserName;

	@Expose
	@SerializedName("Mobilephone")
	public String Mobilephone;

	@Expose
	@SerializedName("Email")
	public String Email;
	
}
