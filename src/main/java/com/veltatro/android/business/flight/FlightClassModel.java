/*
 * One cabin class offer on a flight with its prices, fees, taxes, seat count and policy flags,
 * mapped by Gson; FlightListModel holds a list of these under MoreFlight.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightClassModel implements Serializable {
    //航班guid
    @Expose
    @SerializedName("Guid")
    public String guid;
    @Expose
    @SerializedName("MiutripGuid")
    public String miutripguid;
    /**
     * The port codes, takeOffDate, flight and changeRuleText carry no annotations, so a Gson set
     * to exposed-only fields skips them and they stay null until code assigns them.
     */
    public String aPortCode;
    public String dPortCode;
    @Expose
    @SerializedName("Class")
    public String flightClass;
    @Expose
    @SerializedName("SubClass")
    public String subClass;
    @Expose
    @SerializedName("AdultStandardPrice")
    public float adultStandardPrice;
    @Expose
    @SerializedName("ChildStandardPrice")
    public float childStandardPrice;
    @Expose
    @SerializedName("Quantity")
    public int quantity;
    /**
     * The Rate key is stored in a field named discount.
     */
    @Expose
    @SerializedName("Rate")
    public float discount;
    @Expose
    @SerializedName("AirType")
    public int airType;
    @Expose
    @SerializedName("ServerFee")
    public float serverFee;
    @Expose
    @SerializedName("OTAType")
    public int OTAType;
    @Expose
    @SerializedName("AdultOilFee")
    public float adultOilFee;
    @Expose
    @SerializedName("ChildOilFee")
    public float childOilFee;
    @Expose
    @SerializedName("AdultTax")
    public float adultTax;
    @Expose
    @SerializedName("ChildTax")
    public float childTax;
    @Expose
    @SerializedName("AdultPrice")
    public float adultPrice;
    @Expose
    @SerializedName("ChildPrice")
    public float childPrice;
    /**
     * isPatNoSale is an int while isPolicy is a boolean, so the two flags default differently when
     * absent: 0 versus false.
     */
    @Expose
    @SerializedName("IsPatNoSale")
    public int isPatNoSale;
    @Expose
    @SerializedName("IsPolicy")
    public boolean isPolicy;
    @Expose
    @SerializedName("PlatformRate")
    public int platformRate;

    public String takeOffDate;
    public String flight;

    public String changeRuleText;


}
