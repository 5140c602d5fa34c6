/*
 * Holds one item in an approval list as read by Gson: approval id, applicant name, type, time,
 * remark, status, reject reason and the orders it covers as ApprovalOrderItemModel. isLoading and
 * position are not read from JSON; position stores the item's index in the list.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 审批 item
 * */

public class ApprovalItemModel implements Serializable {

    @Expose
    @SerializedName("ApprovalID")
    public int approvalID;

    @Expose
    @SerializedName("ApplyUserName")
    public String applyUserName;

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

    /**
     * The Java name differs from the JSON key, which is "OrderList".
     */
    @Expose
    @SerializedName("OrderList")
    public ArrayList<ApprovalOrderItemModel> approvalOrderList;

    // flag
    public int isLoading = 0; // 是否为加载数据 0:加载数据 1:可点击

    // 列表中的位置
    public int position;

}
