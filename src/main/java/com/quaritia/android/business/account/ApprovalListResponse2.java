/*
 * Maps one page of approval records together with the paging block that gives page size, page
 * index and total count.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApprovalListResponse2 {
    @Expose
    @SerializedName("Approvals")
    public ArrayList<ApprovalDTO> approvals;

    /**
     * Gson leaves this null when the reply has no "PageInfo" object.
     */
    @Expose
    @SerializedName("PageInfo")
    public PageInfo pageInfo;
}
