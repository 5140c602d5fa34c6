/*
 * Describes one cabin class offer of a flight as Gson reads it. Prices, fees and taxes are floats,
 * and counts and type codes are ints, all 0 when their keys are absent. The last five fields carry
 * no annotations, so a Gson built to require @Expose leaves them null.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightClassModel implements Serializable {
    @SerializedName("Class")
    @Expose
    public String flightClass;
    @SerializedName("SubClass")
    @Expose
    public String subClass;
    /**
     * JSON key Rate lands in the field named discount.
     */
    @SerializedName("Rate")
    @Expose
    public float discount;

    /**
     * Prices are floats with about seven significant digits, so large amounts may not keep every
     * decimal exactly.
     */
    @SerializedName("AdultPrice")
    @Expose
    public float adultPrice;

    @SerializedName("ChildPrice")
    @Expose
    public float childPrice;

    @SerializedName("AdultStandardPrice")
    @Expose
    public float adultStandardPrice;

    @SerializedName("ChildStandardPrice")
    @Expose
    public float childStandardPrice;

    @SerializedName("ServerFee")
    @Expose
    public float serverFee;

    @SerializedName("IsPolicy")
    @Expose
    public boolean isPolicy;
    @SerializedName("Guid")
    @Expose
    public String guid;
    @SerializedName("Quantity")
    @Expose
    public int quantity;
    @SerializedName("AirType")
    @Expose
    public int airType;
    @SerializedName("OTAType")
    @Expose
    public int OTAType;
    @SerializedName("MiutripGuid")
    @Expose
    public String miutripguid;

    @SerializedName("ChildOilFee")
    @Expose
    public float childOilFee;
    @SerializedName("AdultOilFee")
    @Expose
    public float adultOilFee;
    @SerializedName("AdultTax")
    @Expose
    public float adultTax;
    @SerializedName("ChildTax")
    @Expose
    public float childTax;
    /**
     * PlatformRate and IsPatNoSale are ints here and read as 0 when the key is missing.
     */
    @SerializedName("PlatformRate")
    @Expose
    public int platformRate;
    @SerializedName("IsPatNoSale")
    @Expose
    public int isPatNoSale;
    public String changeRuleText;
    public String flight;
    public String takeOffDate;
    public String aPortCode;
    public String dPortCode;
}
