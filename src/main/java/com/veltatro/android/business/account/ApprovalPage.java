/*
 * Gson model that pairs paging details from the key PageInfo with one page of approval records
 * from the key Approvals.
 */
package com.veltatro.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApprovalPage {
    @Expose
    @SerializedName("PageInfo")
    public PageInfo pageInfo;

    @Expose
    @SerializedName("Approvals")
    public ArrayList<ApprovalDTO> approvals;
}
