/*
 * Holds one approval request as Gson reads it, with its orders nested as ApprovalOrderItemModel.
 * The JSON key OrderList fills approvalOrderList.
 */
package com.veltatro.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ApprovalItemModel implements Serializable{

    @Expose
    @SerializedName("ApprovalID")
    public int approvalID;

    @Expose
    @SerializedName("ApplyApprovalType")
    public int applyApprovalType;

    @Expose
    @SerializedName("ApplyTime")
    public String applyTime;

    @Expose
    @SerializedName("ApprovalRemark")
    public String approvalRemark;

    @Expose
    @SerializedName("ApprovalStatus")
    public int approvalStatus;

    @Expose
    @SerializedName("RejectReason")
    public String rejectReason;

    @Expose
    @SerializedName("OrderList")
    public ArrayList<ApprovalOrderItemModel> approvalOrderList;

    @Expose
    @SerializedName("ApplyUserName")
    public String applyUserName;

    public int isLoading=0;
    public int position;

}
