/*
 * Holds one traveller's booking details: ID, name, birth date, card type and number, and insurance
 * type, count and unit price. It also holds the CorpUID and IsSend strings, a mobile number and a
 * list of cost-center items.
 */
package com.veltatro.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PassengerInfo {
	@Expose
	@SerializedName("PassengerID")
	public int passengerId;

	@Expose
	@SerializedName("Name")
	public String name;

	@Expose
	@SerializedName("BirthDate")
	public String birthDate;

	@Expose
	@SerializedName("CardType")
	public String cardType;

	@Expose
	@SerializedName("CardNumber")
	public String cardNumber;

	@Expose
	@SerializedName("InsuranceType")
	public int insuranceType;

	@Expose
	@SerializedName("InsuranceNum")
	public int insuranceNum;

	/**
	 * The insurance unit price is a string, while the insurance type and count are ints.
	 */
	@Expose
	@SerializedName("InsuranceUnitPrice")
	public String insuranceUnitPrice;

	@Expose
	@SerializedName("CorpUID")
	public String corpUid;

	@Expose
	@SerializedName("IsSend")
	public String isSend;

	@Expose
	@SerializedName("PassengerMobile")
	public String passengerMobile;

	@Expose
	@SerializedName("CostCenterItems")
	public ArrayList<CcItemModel> costCenterItems;
	
	/**
	 * Creates the cost-center list up front, so code that builds a passenger can add items without
	 * first checking for null.
	 */
	public PassengerInfo(){
		costCenterItems = new ArrayList<CcItemModel>();
	}
}
