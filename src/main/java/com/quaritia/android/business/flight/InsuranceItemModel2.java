/*
 * Describes one insurance product: name, code, sale price, total count, and payout price and
 * period.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every value, prices and counts included, is held as a String exactly as sent, so any arithmetic
 * needs parsing first.
 */
public class InsuranceItemModel2 {
    /**
     * 保险名称
     */
    @SerializedName("iName")
    @Expose
    public String itemName;
    /**
     * 保险代码
     */
    @SerializedName("iCode")
    @Expose
    public String itemCode;
    /**
     * 销售价格
     */
    @SerializedName("sPrice")
    @Expose
    public String salePrice;
    /**
     * 总份数
     */
    @SerializedName("cTotal")
    @Expose
    public String totalCount;
    /**
     * 赔偿价格
     */
    @SerializedName("rPrice")
    @Expose
    public String refundPrice;
    /**
     * 赔偿时长
     */
    @SerializedName("rTime")
    @Expose
    public String refundTime;
}
