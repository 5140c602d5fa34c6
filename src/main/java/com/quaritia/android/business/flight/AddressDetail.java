/*
 * Holds one delivery address as Gson maps it from JSON keys such as AddID and Canton_Name, with
 * province, city and canton each kept twice: once as an int id and once as a display name.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressDetail {
	@Expose
	@SerializedName("AddID")
	public int  addId;

	@Expose
	@SerializedName("UID")
	public String uid;
	
	@Expose
	@SerializedName("Province")
	public int province;
	
	@Expose
	@SerializedName("ProvinceName")
	public String provinceName;
	
	@Expose
	@SerializedName("City")
	public int city;
	
	@Expose
	@SerializedName("CityName")
	public String cityName;
	
	@Expose
	@SerializedName("Canton")
	public int canton;
	
	@Expose
	@SerializedName("Canton_Name")
	public String cantonName;
	
	@Expose
	@SerializedName("RecipientName")
	public String recipientName;
	
	@Expose
	@SerializedName("Address")
	public String address;
	
	@Expose
	@SerializedName("ZipCode")
	public String zipCode;
	
	@Expose
	@SerializedName("Tel")
	public String tel;
	
	@Expose
	@SerializedName("Mobile")
	public String mobile;
	
	public String extraText;
	public String extra;
	
	public boolean selected;
}
