/*
 * One insurance item read from short JSON keys: code, name, sale and refund prices, refund time
 * and a total count, all kept as Strings that callers must parse.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsuranceItemModel {
    @Expose
    @SerializedName("iCode")
    public String itemCode;
    @Expose
    @SerializedName("iName")
    public String itemName;
    @Expose
    @SerializedName("sPrice")
    public String salePrice;
    @Expose
    @SerializedName("rPrice")
    public String refundPrice;
    @Expose
    @SerializedName("rTime")
    public String refundTime;
    @Expose
    @SerializedName("cTotal")
    public String totalCount;
}
