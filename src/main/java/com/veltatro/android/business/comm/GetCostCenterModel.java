/*
 * Serializable cost center entry: a grade id and name, a list id and name, a type and a company
 * level, and the approvers attached to the list.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 成本中心接口对应的对象类
 */
public class GetCostCenterModel implements Serializable {

    /**
     * 成本中心等级Id
     */
    @Expose
    @SerializedName("CostCenterGradeId")
    public int CostCenterGradeId;

    /**
     * 成本中心等级名称
     */
    @Expose
    @SerializedName("CostCenterGradeName")
    public String CostCenterGradeName;

    /**
     * 成本中心列表Id
     */
    @Expose
    @SerializedName("CostCenterListId")
    public int CostCenterListId;

    /**
     * 成本中心列表名称
     */

    @Expose
    @SerializedName("CostCenterListName")
    public String CostCenterListName;

    /**
     * Here CostCenterListType is an int, while CostCenterListApprovalModel declares a boolean
     * under the same key, so each class parses the value differently.
     */
    @Expose
    @SerializedName("CostCenterListType")
    public int CostCenterListType;

    @Expose
    @SerializedName("CorpCostCenterLevel")
    public int CorpCostCenterLevel;

    /**
     * Each approver entry is a CostCenterListApprovalModel; the list is null if the key is absent.
     */
    @Expose
    @SerializedName("CostCenterListApprovalList")
    public ArrayList<CostCenterListApprovalModel> costCenterListApprovalModels;

}
