/*
 * Reply holding the department list under 'costs'; the list starts empty, so a reply without that
 * key yields an empty list, not null.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CorpCostResponse extends CacheItem {
    @Expose
    @SerializedName("costs")
    public ArrayList<CostCenterModel> costs = new ArrayList<CostCenterModel>();

    public void clearData() {

    }
}
