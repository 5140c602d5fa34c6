/*
 * Serializable approval record for one customer against a cost centre: the customer's name and id,
 * the approval type, the cost centre's name, type, id and leader, the department, and two flags.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckApprovalCostCenterModel implements Serializable {
    @Expose
    @SerializedName("CustomerName")
    public String customerName;
    @Expose
    @SerializedName("CustomerUID")
    public String CustomerUID;
    @Expose
    @SerializedName("ApprovalType")
    public String approvalType;
    @Expose
    @SerializedName("CostCenter")
    public String CostCenter;
    /**
     * Type and id are ints, matching the int costCenterType and costCenterId sent by
     * CostCenterVersionRequest and FeeCheckRequest.
     */
    @Expose
    @SerializedName("CostCenterType")
    public int CostCenterType;
    @Expose
    @SerializedName("CostCenterId")
    public int CostCenterId;
    @Expose
    @SerializedName("CostCenterLeader")
    public String CostCenterLeader;
    @Expose
    @SerializedName("IsOutOfLine")
    public boolean IsOutOfLine;
    @Expose
    @SerializedName("IsApproval")
    public boolean IsApproval;
    @Expose
    @SerializedName("DepartmentName")
    public String DepartmentName;
}
