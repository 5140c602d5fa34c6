/*
 * Describes one refund of an order: status code and text, creation date string, remark, a "PName"
 * value and a list of RefundItem entries. RefundItem is also Serializable, so a whole order can be
 * serialized.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RefundModel implements Serializable {
    @Expose
    @SerializedName("OrderID")
    public String orderID;
    @Expose
    @SerializedName("CreateDateStr")
    public String createDateStr;
    /**
     * An int code paired with refundStatusStr; it stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("RefundStatus")
    public int refundStatus;
    @Expose
    @SerializedName("RefundStatusStr")
    public String refundStatusStr;
    @Expose
    @SerializedName("Remark")
    public String remark;
    @Expose
    @SerializedName("RefundItems")
    public ArrayList<RefundItem> refundItems;
    @Expose
    @SerializedName("PName")
    public String PName;
}
