/*
 * One refund line holding RefundStatus, RealRetAmt and ShouldRetAmt, all kept as strings and null
 * when absent.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundDetail {
    @SerializedName("RefundStatus")
    @Expose
    public String refundStatus;
    @SerializedName("RealRetAmt")
    @Expose
    public String realRetAmt;
    @SerializedName("ShouldRetAmt")
    @Expose
    public String shouldRetAmt;
}
