/*
 * Booking reply: a success flag and error text, the total amount, OrderSummary entries, a pay
 * serial id, an int OTAType, a return id and a payment string.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SaveOnlineOrderResponse2 extends BaseResponse {
    /**
     * When IsSuccess is absent, isSuccess reads false, the same as an explicit false.
     */
    @Expose
    @SerializedName("IsSuccess")
    public boolean isSuccess;
    @Expose
    @SerializedName("ErrorMsg")
    public String errorMsg;
    @Expose
    @SerializedName("Amount")
    public String amount;
    @Expose
    @SerializedName("OrderList")
    public ArrayList<OrderSummary> orderList;
    @Expose
    @SerializedName("PaySerialId")
    public String paySerialId;
    @Expose
    @SerializedName("OTAType")
    public int otaType;
    @Expose
    @SerializedName("ReturnID")
    public String returnId;
    @Expose
    @SerializedName("PayString")
    public String payString;

    @Override
    public void clearData() {

    }
}
