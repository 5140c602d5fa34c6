/*
 * Serializable cost-centre list entry: id, name, corporate level, list type, grade id and grade
 * name, plus its approvers as CostCenterListApprovalModel items; CostCenterListResponse and
 * CostCenterTagModel hold entries of this type.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCostCenterModel implements Serializable {
    @Expose
    @SerializedName("CostCenterListId")
    public int CostCenterListId;
    @Expose
    @SerializedName("CostCenterListName")
    public String CostCenterListName;
    @Expose
    @SerializedName("CorpCostCenterLevel")
    public int CorpCostCenterLevel;
    /**
     * An int here, while CostCenterListApprovalModel reads the same key as a boolean.
     */
    @Expose
    @SerializedName("CostCenterListType")
    public int CostCenterListType;
    @Expose
    @SerializedName("CostCenterGradeId")
    public int CostCenterGradeId;
    @Expose
    @SerializedName("CostCenterGradeName")
    public String CostCenterGradeName;
    /**
     * Null when the JSON has no approval list, since Gson does not create an empty one.
     */
    @Expose
    @SerializedName("CostCenterListApprovalList")
    public ArrayList<CostCenterListApprovalModel> costCenterListApprovalModels;
}
