/*
 * Reply whose 'list' key must hold a single JSON object, since the field is one
 * ApprovalOperationModel rather than a collection.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalListResponse extends CacheItem {
    @Expose
    @SerializedName("list")
    public ApprovalOperationModel list;
}
