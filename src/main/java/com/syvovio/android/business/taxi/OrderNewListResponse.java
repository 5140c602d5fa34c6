/*
 * Alternative order list response that reads the same zcOrderList key as OrderListResponse but
 * binds it to ZcOrderListNewModel, keeping the field name zcOrderListModel.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderNewListResponse extends CachedResponse {

    @Expose
    @SerializedName("zcOrderList")
    public ZcOrderListNewModel zcOrderListModel;

    @Override
    public void clearData() {

    }
}
