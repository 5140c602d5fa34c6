/*
 * Full order detail reply: identifiers, creation and status times, a fee breakdown, payment data
 * and the per-passenger OrderDetailModel list. Amounts and times arrive as strings, so callers
 * parse them themselves. Only Persons, Status and PolicyID are ints.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderDetailResponse extends BaseResponse {
    @Expose
    @SerializedName("ID")
    public String id;
    @Expose
    @SerializedName("UID")
    public String uid;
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
     * Amount, Tax, OilFee, InsuranceFee, ServerFee and SendTicketFee are strings. No arithmetic
     * happens here, and an absent key leaves null rather than 0.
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
    /**
     * Gson binds payType only from the exact key PayTyoe; editing the string changes which JSON
     * key is read.
     */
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
    @Expose
    @SerializedName("Persons")
    public int persons;
    @Expose
    @SerializedName("ServerFrom")
    public String serverFrom;
    /**
     * Null when FltPassengers is missing; Persons is a separate int that is never checked against
     * this list's size.
     */
    @Expose
    @SerializedName("FltPassengers")
    public ArrayList<OrderDetailModel> fltPassengers;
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
     * clearData is empty, so every field keeps its deserialized value.
     */
    @Override
    public void clearData() {

    }
}
