/*
 * Reply wrapping one ApprovalDTO under the key 'approvalInfo'; the field stays null when the reply
 * omits that key.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalInfoResponse extends CacheItem {
    @Expose
    @SerializedName("approvalInfo")
    public ApprovalDTO approvalInfo;
}
