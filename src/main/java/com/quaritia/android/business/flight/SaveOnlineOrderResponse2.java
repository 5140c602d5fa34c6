/*
 * Receives the result of saving an online order: success flag, error text, amount, OTA type,
 * return id, pay string, pay serial id and FlightOrderSummary entries.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SaveOnlineOrderResponse2 extends CacheItem {
    @Expose
    @SerializedName("IsSuccess")
    public boolean isSuccess;
    @Expose
    @SerializedName("ErrorMsg")
    public String errorMessage;
    /**
     * amount stays a String, so parse it before any sum.
     */
    @Expose
    @SerializedName("Amount")
    public String amount;
    @Expose
    @SerializedName("OTAType")
    public int otaType;
    @Expose
    @SerializedName("ReturnID")
    public String returnId;
    @Expose
    @SerializedName("PayString")
    public String payString;
    @Expose
    @SerializedName("PaySerialId")
    public String paySerialId;
    /**
     * Null when "OrderList" is missing; each entry maps to one FlightOrderSummary.
     */
    @Expose
    @SerializedName("OrderList")
    public ArrayList<FlightOrderSummary> orderList;

    @Override
    public void clearData() {

    }
}
