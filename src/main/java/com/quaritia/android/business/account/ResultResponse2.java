/*
 * Maps the single "result" string of a reply. It has no clearData override, so the inherited
 * behaviour applies.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultResponse2 extends CacheItem {
    /**
     * 请求结果
     */
    @Expose
    @SerializedName("result")
    public String result;
}
