/*
 * Maps one refund record from "RefundStatus", "RealRetAmt" and "ShouldRetAmt", all kept as
 * strings, so amounts must be parsed before comparing.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightRefundDetail {
    @Expose
    @SerializedName("RefundStatus")
    public String refundStatus;
    @Expose
    @SerializedName("RealRetAmt")
    public String realRetAmt;
    @Expose
    @SerializedName("ShouldRetAmt")
    public String shouldRetAmt;

}
