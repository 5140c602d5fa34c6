/*
 * Holds an approval search result: three per-status counts, a total, and a page of
 * ApprovalItemModel entries from the account package.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.veltatro.android.business.account.ApprovalItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApprovalSearchResponse2 extends BaseResponse {
    /**
     * The counts are primitive ints, so a count missing from the JSON reads as 0.
     */
    @Expose
    @SerializedName("PendingCount")
    public int pendingCount;
    @Expose
    @SerializedName("ThroughCount")
    public int throughCount;
    @Expose
    @SerializedName("RejectCount")
    public int rejectCount;
    @Expose
    @SerializedName("TotalCount")
    public int totalCount;
    /**
     * Stays null when the ApprovalList key is absent.
     */
    @Expose
    @SerializedName("ApprovalList")
    public ArrayList<ApprovalItemModel> approvalList;

    @Override
    public void clearData() {

    }
}
