/*
 * Holds one insurance option with code, name, price, total and time values, all kept as strings,
 * so any price must be parsed before arithmetic.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 保险项model
 */
public class GetAPIInsuranceConfigList {
    @Expose
    @SerializedName("iCode")
    public String icode;
    @Expose
    @SerializedName("iName")
    public String iname;
    @Expose
    @SerializedName("rPrice")
    public String rprice;
    @Expose
    @SerializedName("cTotal")
    public String ctotal;
    @Expose
    @SerializedName("rTime")
    public String rtime;
    @Expose
    @SerializedName("sPrice")
    public String sprice;
}
