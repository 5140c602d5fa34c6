/*
 * Serializable result of an approval check for a cost center. It says whether approval is needed
 * and whether the item exceeds the standard, and names the approver and the responsible
 * department.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 审批资质类
 */
public class CheckApprovalCostCenterModel implements Serializable {

    /**
     * Most fields keep upper-case Java names that match their JSON keys, while customerName and
     * approvalType start in lower case, so callers must use the exact casing.
     */
    @Expose
    @SerializedName("CostCenter")
    public String CostCenter;
    @Expose
    @SerializedName("CostCenterId")
    public int CostCenterId;//成本中心ID
    @Expose
    @SerializedName("CostCenterType")
    public int CostCenterType;//成本中心类型
    @Expose
    @SerializedName("CustomerUID")
    public String CustomerUID;//审批人UID
    @Expose
    @SerializedName("CustomerName")
    public String customerName;//审批人
    /**
     * Primitive booleans default to false when the key is missing, so a missing key reads as "no
     * approval needed" and "not over the standard".
     */
    @Expose
    @SerializedName("IsApproval")
    public boolean IsApproval;//是否需要审批
    @Expose
    @SerializedName("IsOutOfLine")
    public boolean IsOutOfLine;//是否超标
    @Expose
    @SerializedName("DepartmentName")
    public String DepartmentName;//超标成本中心
    @Expose
    @SerializedName("CostCenterLeader")
    public String CostCenterLeader;//超标成本中心负责人
    @Expose
    @SerializedName("ApprovalType")
    public String approvalType;
}
