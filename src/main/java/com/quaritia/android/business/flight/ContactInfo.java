/*
 * Holds one contact person as Gson maps it: a ContactID, a user name, a mobile number under the
 * key Mobilephone, and an email address.
 */
package com.quaritia.android.business.flight;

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
	@SerializedName("Mobilephone")
    public String mobilePhone;
	
	@Expose
	@SerializedName("Email")
    public String email;
}
