/*
 * Receives a flight approval search result: a list of ApprovalItemModel entries plus the total,
 * pending, through and reject counts, each read from its annotated key.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.quaritia.android.business.account.ApprovalItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApprovalSearchResponse2 extends CacheItem {
    /**
     * Left null when the response has no "ApprovalList" key, so check before iterating.
     */
    @Expose
    @SerializedName("ApprovalList")
    public ArrayList<ApprovalItemModel> approvalList;
    @Expose
    @SerializedName("TotalCount")
    public int totalCount;
    @Expose
    @SerializedName("PendingCount")
    public int pendingCount;
    @Expose
    @SerializedName("ThroughCount")
    public int throughCount;
    @Expose
    @SerializedName("RejectCount")
    public int rejectCount;

    @Override
    public void clearData() {

    }
}
