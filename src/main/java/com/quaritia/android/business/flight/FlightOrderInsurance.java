/*
 * Holds one insurance entry of a flight order as Gson maps it from JSON, with count and price as
 * ints and the rest as strings.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightOrderInsurance implements Serializable {

    @Expose
    @SerializedName("InsOTAName")
    public String insOTAName;

    @Expose
    @SerializedName("InsuranceCount")
    public int insuranceCount;

    @Expose
    @SerializedName("InsuranceType")
    public String insuranceType;

    @Expose
    @SerializedName("InsuranceNo")
    public String insuranceNo;

    @Expose
    @SerializedName("PassengerName")
    public String passengerName;


    /**
     * The JSON key is spelled "InsurancPrice", and only that exact key fills this field.
     */
    @Expose
    @SerializedName("InsurancPrice")
    public int insurancPrice;

}
