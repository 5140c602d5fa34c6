/*
 * Reply holding the approval id as a String under the JSON key 'Result', null when the key is
 * absent.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalIdResponse extends CacheItem {
    @Expose
    @SerializedName("Result")
    public String result;    // 审批Id
}
