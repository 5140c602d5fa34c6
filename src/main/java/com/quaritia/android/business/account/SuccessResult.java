/*
 * Maps a boolean "Success" flag, which reads false when the key is missing. Its clearData override
 * does nothing, so it matches SuccessResponse.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResult extends CacheItem {

    /**
     * 是否成功
     */
    @Expose
    @SerializedName("Success")
    public boolean success;

    @Override
    public void clearData() {
    }

}
