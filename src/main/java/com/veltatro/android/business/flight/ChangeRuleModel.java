/*
 * Holds the rule texts of a change rule result; gson fills each String from the short JSON key in
 * its @SerializedName, and a missing key leaves that field null.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeRuleModel {
    @Expose
    @SerializedName("transfer")
    public String transferRule;

    @Expose
    @SerializedName("refund")
    public String refundRule;

    @Expose
    @SerializedName("rebate")
    public String rebateRule;

    @Expose
    @SerializedName("cDate")
    public String changeDate;

    @Expose
    @SerializedName("upgrades")
    public String upgradeRule;
}
