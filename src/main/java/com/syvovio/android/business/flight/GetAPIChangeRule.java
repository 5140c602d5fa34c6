/*
 * Holds refund, rebate, upgrade and transfer rule texts plus cDate, all as strings read from keys
 * that start in lowercase; any missing key leaves null.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 老的退改签信息model
 */
public class GetAPIChangeRule {
    @Expose
    @SerializedName("refund")
    public String refund;//退票规则
    @Expose
    @SerializedName("rebate")
    public String rebate;
    @Expose
    @SerializedName("upgrades")
    public String upgrades;
    @Expose
    @SerializedName("transfer")
    public String transfer;//改签规则
    @Expose
    @SerializedName("cDate")
    public String cDate;
}
