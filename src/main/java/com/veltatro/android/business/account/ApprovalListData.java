/*
 * Page payload used by both approval-list replies: an OperationCode int plus the page of results
 * under Tag.
 */
package com.veltatro.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalListData {

    @Expose
    @SerializedName("OperationCode")
    public int operationCode;

    @Expose
    @SerializedName("Tag")
    public ApprovalPage tag;
}
