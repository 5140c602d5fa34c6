/*
 * One traveler entry mapped to and from JSON by Gson, with identity, a share amount, cost-center
 * fields and contact data; SubmitHotelOrderRequest2 sends a list of these as travelers.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalSharerModel {
    @Expose
    @SerializedName("PID")
    public int pid;

    @Expose
    @SerializedName("UID")
    public String uid;

    @Expose
    @SerializedName("UserName")
    public String userName;

    @Expose
    @SerializedName("ShareAmount")
    public int shareAmount;

    @Expose
    @SerializedName("CostCenter")
    public String costCenter;

    @Expose
    @SerializedName("CostCenterID")
    public int costCenterId;

    @Expose
    @SerializedName("CostCenterType")
    public int costCenterType;

    @Expose
    @SerializedName("ApprovalType")
    public int approvalType;

    /**
     * IsSend is a string, not a boolean, so Gson expects a JSON string value here.
     */
    @Expose
    @SerializedName("IsSend")
    public String isSend;

    @Expose
    @SerializedName("UserMobile")
    public String userMobile;

    @Expose
    @SerializedName("DeptName")
    public String deptName;

}
