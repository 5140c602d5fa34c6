/*
 * Holds one approval record as read by Gson: ids, name, date, type, status, step, order head and
 * detail, amount, time span and current approver id. It also holds nested lists of current
 * approvers (ApprovalUser), log entries (ApprovalLogging), order ids and passengers
 * (ApprovalCustomer). Annotated fields map to the JSON keys in @SerializedName. isLoading and
 * isFlight have no annotations and are set on the client side. Every nested type is Serializable
 * too, so the whole record can be serialised.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ApprovalDTO implements Serializable {

    @Expose
    @SerializedName("ApprovalUID")
    public String approvalUID;

    @Expose
    @SerializedName("ApprovalID")
    public int approvalID;

    @Expose
    @SerializedName("ApprovalName")
    public String approvalName;

    @Expose
    @SerializedName("ApprovalDate")
    public String approvalDate;

    @Expose
    @SerializedName("ApprovalType")
    public String approvalType;

    @Expose
    @SerializedName("ApprovalStatus")
    public int approvalStatus;

    @Expose
    @SerializedName("OrderHead")
    public String orderHead;

    public int isLoading = 0; // 是否为加载数据 0:加载数据 1:可点击

    @Expose
    @SerializedName("OrderDetail")
    public String orderDetail;

    @Expose
    @SerializedName("OrderAmount")
    public float orderAmount;

    @Expose
    @SerializedName("Step")
    public int step;

    @Expose
    @SerializedName("IsOutOfLine")
    public boolean isOutOfLine;

    @Expose
    @SerializedName("EffectiveTimeSpan")
    public String effectiveTimeSpan;

    @Expose
    @SerializedName("CurrentApprovalUID")
    public String currentApprovalUID;

    /**
     * Each nested list stays null when the JSON has no such key.
     */
    @Expose
    @SerializedName("CurrentApprovalUser")
    public ArrayList<ApprovalUser> currentApprovalUser;

    @Expose
    @SerializedName("ApprovalLogList")
    public ArrayList<ApprovalLogging> approvalLogList;

    @Expose
    @SerializedName("OrderList")
    public ArrayList<String> orderList;

    @Expose
    @SerializedName("Passengers")
    public ArrayList<ApprovalCustomer> passengers;

    //自己构建数据
    public boolean isFlight = false; // true :是机票 ；false :是酒店
}
