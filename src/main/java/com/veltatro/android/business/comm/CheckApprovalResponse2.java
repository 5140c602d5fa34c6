/*
 * Receives the approval-check reply, unwrapping the result object into CheckApprovalResult;
 * clearData does nothing.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckApprovalResponse2 extends BaseResponse {

    @SerializedName("result")
    @Expose
    public CheckApprovalResult approvalResult;

    @Override
    public void clearData() {

    }
}
