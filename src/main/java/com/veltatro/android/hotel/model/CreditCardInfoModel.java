/*
 * Each field carries @Expose, which Gson honours only when built to exclude unexposed fields. None
 * has @SerializedName, so JSON keys equal the Java field names.
 */
package com.veltatro.android.hotel.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CreditCardInfoModel implements Serializable {

	@Expose
	public String cardNumber;
	@Expose public String cardType;
	@Expose public String periodDate;
	@Expose public String valiCode;
	@Expose public String certificatesType;
	@Expose public String certificatesNumber;
	@Expose public String masterName;
	@Expose public String masterMobileNumber;
	
}
