/*
 * Gson model that reads the reply's "zcOrderList" object into a ZcOrderListModel; clearData does
 * nothing.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderListResponse2 extends BaseResponse {

    @Expose
    @SerializedName("zcOrderList")
    public ZcOrderListModel zcOrderList;

    @Override
    public void clearData() {
    }
}
