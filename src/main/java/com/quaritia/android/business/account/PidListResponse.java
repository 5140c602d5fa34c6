/*
 * Maps the "Pids" array into boxed Integer values. The list is null when the key is absent.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PidListResponse extends CacheItem {
    /**
     * ID列表
     */
    @Expose @SerializedName("Pids") public ArrayList<Integer> pids;
}
