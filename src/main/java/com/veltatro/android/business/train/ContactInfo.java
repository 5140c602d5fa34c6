/*
 * Holds a booking contact's ID, user name, email and mobile number as fields mapped to JSON keys.
 */
package com.veltatro.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactInfo {
	@Expose
	@SerializedName("ContactID")
	public int contactId;

	@Expose
	@SerializedName("UserName")
	public String userName;

	@Expose
	@SerializedName("Email")
	public String email;

	@Expose
	@SerializedName("Mobilephone")
	public String mobilePhone;

	/**
	 * Starts email as an empty string, so a new instance holds "" rather than null for email.
	 */
	public ContactInfo() {
		email = "";
	}

}
