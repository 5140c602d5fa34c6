/*
 * Holds one ZcOrderListNewModel read from the "zcOrderList" key; clearData resets nothing.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZcOrderListNewResponse extends CacheItem {

    @Expose
    @SerializedName("zcOrderList")
    public ZcOrderListNewModel zcOrderList;

    @Override
    public void clearData() {

    }
}
