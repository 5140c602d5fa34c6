/*
 * Plain Gson model that holds card and cardholder details as strings. Each field maps to a
 * lower-camel JSON key equal to its own name, so renaming a field while keeping its SerializedName
 * leaves the wire key unchanged.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;

public class CreditCardInfo {
	
    @Expose
    @com.google.gson.annotations.SerializedName("cardType")
    public String cardType;
    
    @Expose
    @com.google.gson.annotations.SerializedName("masterName")
    public String masterName;
    
    @Expose
    @com.google.gson.annotations.SerializedName("masterMobileNumber")
    public String masterMobileNumber;
    
    @Expose
    @com.google.gson.annotations.SerializedName("cardNumber")
    public String cardNumber;
    
    @Expose
    @com.google.gson.annotations.SerializedName("certificatesType")
    public String certificatesType;
    
    @Expose
    @com.google.gson.annotations.SerializedName("certificatesNumber")
    public String certificatesNumber;
    
    @Expose
    @com.google.gson.annotations.SerializedName("valiCode")
    public String valiCode;
    
    /**
     * periodDate is kept as a string, so its format is whatever the server sends and nothing here
     * checks it.
     */
    @Expose
    @com.google.gson.annotations.SerializedName("periodDate")
    public String periodDate;
}
