/*
 * Order list response whose zcOrderList key is parsed into a ZcOrderListModel;
 * OrderNewListResponse reads the same key into ZcOrderListNewModel instead.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderListResponse extends CachedResponse {

    @Expose
    @SerializedName("zcOrderList")
    public ZcOrderListModel zcOrderListModel;

    @Override
    public void clearData() {

    }
}
