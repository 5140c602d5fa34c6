/*
 * One passenger in a portion refund, sent under the keys PName and PCardNo.
 */
package com.syvovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PortionRefundTrain {
    @Expose
    @SerializedName("PName")
    public String pName;

    @Expose
    @SerializedName("PCardNo")
    public String pCardNo;
}
