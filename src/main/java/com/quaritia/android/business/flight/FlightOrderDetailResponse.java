/*
 * Receives the detail of one flight order: identifiers, money amounts, times, status and the
 * passenger list, each mapped from its annotated JSON key. Amounts and times stay as raw strings,
 * so any arithmetic or date handling happens in the caller after parsing.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightOrderDetailResponse extends CacheItem {
    @Expose
    @SerializedName("ID")
    public String orderId;
    @Expose
    @SerializedName("UID")
    public String userId;
    @Expose
    @SerializedName("CorpID")
    public String corpId;
    @Expose
    @SerializedName("OrderSource")
    public String orderSource;
    @Expose
    @SerializedName("SUPOrderID")
    public String supOrderId;
    @Expose
    @SerializedName("SerialId")
    public String serialId;
    @Expose
    @SerializedName("CreateTime")
    public String createTime;
    @Expose
    @SerializedName("OrderClass")
    public String orderClass;
    /**
     * Money fields such as amount, tax, oilFee and insuranceFee are Strings; "1200" plus "50"
     * would concatenate to "120050" rather than add to 1250 unless parsed first.
     */
    @Expose
    @SerializedName("Amount")
    public String amount;
    @Expose
    @SerializedName("Tax")
    public String tax;
    @Expose
    @SerializedName("OilFee")
    public String oilFee;
    @Expose
    @SerializedName("InsuranceFee")
    public String insuranceFee;
    @Expose
    @SerializedName("PayTyoe")
    public String payType;
    @Expose
    @SerializedName("ServerFee")
    public String serverFee;
    @Expose
    @SerializedName("SendTicketFee")
    public String sendTicketFee;
    @Expose
    @SerializedName("FlightWay")
    public String flightWay;
    /**
     * persons, status and policyId are ints, so a missing key leaves them at 0, which cannot be
     * told apart from a real 0.
     */
    @Expose
    @SerializedName("Persons")
    public int persons;
    @Expose
    @SerializedName("ServerFrom")
    public String serverFrom;
    @Expose
    @SerializedName("Status")
    public int status;
    @Expose
    @SerializedName("OperateTime")
    public String operateTime;
    @Expose
    @SerializedName("PolicyUID")
    public String policyUid;
    @Expose
    @SerializedName("PolicyID")
    public int policyId;
    @Expose
    @SerializedName("ExpensesType")
    public String expensesType;
    @Expose
    @SerializedName("PrintTicketTime")
    public String printTicketTime;
    @Expose
    @SerializedName("LimitTime")
    public String limitTime;
    @Expose
    @SerializedName("CancelTime")
    public String cancelTime;
    @Expose
    @SerializedName("RejectTime")
    public String rejectTime;
    /**
     * Built from "FltPassengers" as OrderPassengerModel entries; null when the key is missing.
     */
    @Expose
    @SerializedName("FltPassengers")
    public ArrayList<OrderPassengerModel> passengers;

    /**
     * A no-op override of CacheItem's clearData.
     */
    @Override
    public void clearData() {

    }
}
