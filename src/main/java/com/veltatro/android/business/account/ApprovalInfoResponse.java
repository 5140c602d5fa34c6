/*
 * Approval-details reply; the whole record is read from approvalInfo into an ApprovalDTO.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalInfoResponse extends BaseResponse {

    @Expose
    @SerializedName("approvalInfo")
    public ApprovalDTO approvalInfo;
}
