/*
 * Holds hotel approval orders as parsed from JSON by Gson: pending, through and reject counts, a
 * total count, and the listed HotelApprovalOnline entries.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApprovalOrdersResponse extends CacheItem {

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
     * Null when the JSON omits ApprovalList, since Gson leaves absent keys at their field
     * defaults.
     */
    @Expose
    @SerializedName("ApprovalList")
    public ArrayList<HotelApprovalOnline> approvalList;

}
