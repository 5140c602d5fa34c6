/*
 * Holds one insurance entry of an order, read from JSON under the keys shown and Serializable
 * along with the order.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单保险信息
 */
public class FlightOrderInsurance implements Serializable{
    @Expose
    @SerializedName("PassengerName")
    public String passengerName;
    @Expose
    @SerializedName("InsuranceType")
    public String insuranceType;
    @Expose
    @SerializedName("InsuranceCount")
    public int insuranceCount;
    /**
     * The JSON key is spelled InsurancPrice and must match exactly; the value is an int, so
     * fractional amounts cannot be held.
     */
    @Expose
    @SerializedName("InsurancPrice")
    public int insurancPrice;
    @Expose
    @SerializedName("InsuranceNo")
    public String insuranceNo;
    @Expose
    @SerializedName("InsOTAName")
    public String insOTAName;
}
