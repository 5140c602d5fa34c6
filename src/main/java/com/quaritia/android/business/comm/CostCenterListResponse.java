/*
 * CacheItem holding cost centres either as a flat list under result or as arrays grouped by string
 * key under results; either stays null when its key is absent.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class CostCenterListResponse extends CacheItem {
    @Expose
    @SerializedName("result")
    public ArrayList<GetCostCenterModel> result;

    @Expose
    @SerializedName("results")
    public HashMap<String, GetCostCenterModel[]> results;

    /**
     * Empty body, so clearing leaves both fields as they are.
     */
    @Override
    public void clearData() {

    }
}
