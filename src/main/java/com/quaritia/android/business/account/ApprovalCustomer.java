/*
 * Holds one passenger on an approval as read by Gson: name, department, approval type and flags,
 * cost centre and its leader, and customer id. Each field is marked @Expose and maps to the
 * capitalised JSON key in @SerializedName. ApprovalDTO keeps a list of these, which is why this
 * class is Serializable as well.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApprovalCustomer implements Serializable {
    @Expose
    @SerializedName("CustomerName")
    public String customerName;

    @Expose
    @SerializedName("DepartmentName")
    public String departmentName;

    @Expose
    @SerializedName("ApprovalType")
    public String approvalType;

    @Expose
    @SerializedName("IsApproval")
    public boolean isApproval;

    @Expose
    @SerializedName("IsOutOfLine")
    public boolean isOutOfLine;

    @Expose
    @SerializedName("CostCenter")
    public String costCenter;         // 成本中心

    @Expose
    @SerializedName("CostCenterLeader")
    public String costCenterLeader;     // 成本中心负责人

    @Expose
    @SerializedName("CustomerUID")
    public String customerUID;      // 乘机人编号

}
