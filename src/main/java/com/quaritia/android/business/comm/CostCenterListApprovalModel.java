/*
 * Serializable approver entry that links a cost-centre list id to an approver's id, name and
 * department; GetCostCenterModel holds these in costCenterListApprovalModels.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CostCenterListApprovalModel implements Serializable {
    @Expose
    @SerializedName("Id")
    public int id;
    @Expose
    @SerializedName("CostCenterListId")
    public int CostCenterListId;
    @Expose
    @SerializedName("ApproverId")
    public String ApproverId;
    @Expose
    @SerializedName("ApproverName")
    public String ApproverName;
    /**
     * A boolean here, although GetCostCenterModel reads a key of the same name as an int.
     */
    @Expose
    @SerializedName("CostCenterListType")
    public boolean CostCenterListType;
    @Expose
    @SerializedName("DeptName")
    public String DeptName;
}
