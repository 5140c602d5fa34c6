/*
 * Describes an insurance product with short JSON keys such as "iCode" and "sPrice", mapped by
 * Gson. The two prices are doubles, while the counts and day values are ints.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsuranceModel implements Serializable {

    @Expose
    @SerializedName("iCode")
    public String iCode;

    @Expose
    @SerializedName("cTotal")
    public int cTotal;


    @Expose
    @SerializedName("rTime")
    public int rTime;


    @Expose
    @SerializedName("sPrice")
    public double sPrice;

    @Expose
    @SerializedName("rPrice")
    public double rPrice;

    @Expose
    @SerializedName("iName")
    public String iName;


    /**
     * insuranceDay and insuranceMax stay 0 when their keys are absent.
     */
    @Expose
    @SerializedName("insuranceDay")
    public int insuranceDay;

    @Expose
    @SerializedName("insuranceMax")
    public int insuranceMax;

}
