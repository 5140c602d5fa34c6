package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds an approval check outcome: a Success flag, a Message, and the cost centers that arrive
 * under the Tag key.
 */
public class CheckApprovalResult {

    @SerializedName("Success")
    @Expose
    public boolean success;

    @SerializedName("Message")
    @Expose
    public String message;

    @SerializedName("Tag")
    @Expose
    public CheckApprovalCostCenterModel[] costCenters;

}
