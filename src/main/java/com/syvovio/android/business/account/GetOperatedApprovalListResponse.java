/*
 * Carries the reply to the operated-approval query; Gson fills list from the JSON key "list" as a
 * GetApprovalListModel.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOperatedApprovalListResponse extends CachedResponse {

    @Expose
    @SerializedName("list")
    public GetApprovalListModel list;
}
