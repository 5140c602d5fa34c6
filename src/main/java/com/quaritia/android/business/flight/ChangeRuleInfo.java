/*
 * Holds change-rule text read by Gson from short JSON keys: one date-rule string and four benefit
 * strings for transfer, refund, upgrade and rebate, each null when its key is missing.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeRuleInfo {

    /**
     * 日期规则文本
     */
    @SerializedName("cDate")
    @Expose
    public String changeDate;
    /**
     * 转签优惠信息
     */
    @SerializedName("transfer")
    @Expose
    public String transfer;
    /**
     * 退票优惠信息
     */
    @SerializedName("refund")
    @Expose
    public String refund;
    /**
     * 升舱优惠信息
     */
    @SerializedName("upgrades")
    @Expose
    public String upgrades;
    /**
     * 改签优惠信息
     */
    @SerializedName("rebate")
    @Expose
    public String rebate;
}
