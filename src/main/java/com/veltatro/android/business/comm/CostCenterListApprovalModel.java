package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 审批人资质对象
 */

public class CostCenterListApprovalModel implements Serializable {
    //审批资质ID
    @Expose
    @SerializedName("Id")
    public int id;
    //二级成本中心审批列表Id
    @Expose
    @SerializedName("CostCenterListId")
    public int CostCenterListId;
    //是否有效
    @Expose
    @SerializedName("CostCenterListType")
    public boolean CostCenterListType;
    //审批人UID
    @Expose
    @SerializedName("ApproverId")
    public String ApproverId;
    //审批人
    @Expose
    @SerializedName("ApproverName")
    public String ApproverName;
    //审批人所在部门
    @Expose
    @SerializedName("DeptName")
    public String DeptName;
}
