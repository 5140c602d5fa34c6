/*
 * Gson-mapped page of approval items plus totals per status. The three status counts come from the
 * server and are not derived here from approvalList.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.business.account.ApprovalItemModel;
import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApprovalSearchResponse extends CachedResponse {

    @Expose
    @SerializedName("ApprovalList")
    public ArrayList<ApprovalItemModel> approvalList; //array	N	数据列表
    @Expose
    @SerializedName("TotalCount")
    public int totalCount; //int	N	总个数
    @Expose
    @SerializedName("PendingCount")
    public int pendingCount;// int	N	待审核数总个数
    @Expose
    @SerializedName("ThroughCount")
    public int throughCount; // int	N	已审核个数
    @Expose
    @SerializedName("RejectCount")
    public int rejectCount; // int	N	已拒绝个数

    /**
     * Left empty, so calling clearData leaves the list and all the counts in place.
     */
    @Override
    public void clearData() {

    }
}
