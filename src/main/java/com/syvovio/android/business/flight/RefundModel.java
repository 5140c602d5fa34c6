/*
 * Serializable summary of one refund record parsed from JSON, with its order id, status, remark
 * and a nested list of RefundItem entries.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RefundModel implements Serializable {

    @Expose
    @SerializedName("PName")
    public String PName;
    @Expose
    @SerializedName("CreateDateStr")
    public String createDateStr;
    @Expose
    @SerializedName("RefundItems")
    public ArrayList<RefundItem> refundItems;
    /**
     * refundStatus is the numeric code, and refundStatusStr comes from a separate text key. A
     * missing RefundStatus reads as 0.
     */
    @Expose
    @SerializedName("RefundStatus")
    public int refundStatus;
    @Expose
    @SerializedName("RefundStatusStr")
    public String refundStatusStr;
    @Expose
    @SerializedName("OrderID")
    public String orderID;
    @Expose
    @SerializedName("Remark")
    public String remark;

}
