/*
 * Reply to the approval-id lookup; the id comes back as the string under Result.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalIdResponse extends BaseResponse {

    @Expose
    @SerializedName("Result")
    public String result;
}
