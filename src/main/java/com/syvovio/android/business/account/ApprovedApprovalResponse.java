/*
 * Reply to the approval request; Gson fills resultStr from the JSON key "result".
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovedApprovalResponse extends CachedResponse {

    @Expose
    @SerializedName(value = "result")
    public String resultStr;

}
