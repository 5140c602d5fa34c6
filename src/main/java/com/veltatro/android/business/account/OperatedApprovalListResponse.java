/*
 * Operated-approval reply, carrying under list the same ApprovalListData payload as
 * ApprovalListResponse.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperatedApprovalListResponse extends BaseResponse {

    @Expose
    @SerializedName("list")
    public ApprovalListData list;
}
