/*
 * Reads the same "zcOrderList" key as ZcOrderListNewResponse, but into a ZcOrderListModel;
 * clearData resets nothing.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZcOrderListResponse extends CacheItem {

    @Expose
    @SerializedName("zcOrderList")
    public ZcOrderListModel zcOrderList;

    @Override
    public void clearData() {

    }
}
