/*
 * Wraps the order search reply, with the count and list inside result; it extends CacheItem and
 * has no errorMessage field, so any error text in the payload is not read.
 */
package com.quaritia.android.business.epark;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FindOrderResponse extends CacheItem {

    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("result")
    @Expose
    public FindOrderResult result;
}
