/*
 * Describes a passenger with identity, contact, insurance choices and cost centers, mapped by Gson
 * under keys such as PassengerID and CardNumber. Unlike the order models, it is neither
 * Serializable nor Parcelable. It therefore cannot be put into an Intent or Bundle as an extra on
 * its own.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightPassengerInfo {
	@Expose
    @SerializedName("PassengerID")
	public int passengerId;
	
	@Expose
    @SerializedName("Name")
	public String name;
	
	@Expose
    @SerializedName("AgeType")
	public int ageType;
	
	@Expose
    @SerializedName("CardType")
	public int cardType;
	
	@Expose
    @SerializedName("CardNumber")
	public String cardNumber;
	
	@Expose
    @SerializedName("BirthDate")
	public String birthDate;
	
	@Expose
    @SerializedName("NationalityName")
	public String nationalityName;
	
	@Expose
    @SerializedName("NationalityCode")
	public String nationalityCode;
	
	@Expose
	@SerializedName("CorpUID")
	public String corpUid;
	
	/**
	 * IsSendSMS is an int, not a boolean, so it must be written and read as a number.
	 */
	@Expose
	@SerializedName("IsSendSMS")
	public int isSendSms;
	
	@Expose
	@SerializedName("Mobile")
	public String mobile;
	
	
	/**
	 * Neither list has an initializer, so orderInsurances and costCenterItems are null unless they
	 * are set or present in the JSON.
	 */
	@Expose
    @SerializedName("OrderInsurances")
	public ArrayList<OrderInsuranceItem> orderInsurances;
	
	@Expose
	@SerializedName("CostCenterItems")
	public ArrayList<CostCenter> costCenterItems;
}
