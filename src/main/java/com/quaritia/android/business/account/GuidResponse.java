/*
 * Maps the single "GUID" string of a reply. Its clearData override does nothing, so the value
 * stays after a clear.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuidResponse extends CacheItem {
    /**
     * 唯一标识
     */
    @Expose @SerializedName("GUID") public String guid;

    @Override public void clearData() {
    }
}
