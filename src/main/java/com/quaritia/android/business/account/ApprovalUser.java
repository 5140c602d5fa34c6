/*
 * Holds one current approver of an approval: id, name and cost-centre id, mapped from the keys in
 * @SerializedName. ApprovalDTO keeps a list of them.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApprovalUser implements Serializable {

    @Expose
    @SerializedName("ApprovalUID")
    public String ApprovalUID;

    @Expose
    @SerializedName("ApprovalName")
    public String approvalName;

    @Expose
    @SerializedName("CostCenterID")
    public int costCenterID;
}
