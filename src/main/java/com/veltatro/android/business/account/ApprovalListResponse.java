/*
 * Approval-list reply whose page data arrives under the list key as an ApprovalListData.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalListResponse extends BaseResponse {

    @Expose
    @SerializedName("list")
    public ApprovalListData list;
}
