/*
 * Delivery settings for an order: IsNeed and DeliverType as int codes, the region as province,
 * city and canton ids without names, the recipient's address fields, and the AddID of a stored
 * address.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryInfo {
	@Expose
	@SerializedName("IsNeed")
	public int isNeed;
	
	@Expose
	@SerializedName("DeliverType")
	public int deliverType;
	
	@Expose
	@SerializedName("Province")
	public int province;
	
	@Expose
	@SerializedName("City")
	public int city;
	
	
	@Expose
	@SerializedName("Canton")
	public int canton;
	
	@Expose
	@SerializedName("Address")
	public String address;
	
	@Expose
	@SerializedName("ZipCode")
	public String zipCode;
	
	@Expose
	@SerializedName("RecipientName")
	public String recipientName;
	
	@Expose
	@SerializedName("AddID")
	public int addId;
	
	@Expose
	@SerializedName("Tel")
	public String tel;
	
	@Expose
	@SerializedName("Mobile")
	public String mobile;
}
