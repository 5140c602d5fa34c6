/*
 * Reads the reply's "zcOrderList" object into a ZcOrderListNewModel; OrderListResponse2 reads the
 * same key into ZcOrderListModel.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderListNewResponse extends BaseResponse {

    @Expose
    @SerializedName("zcOrderList")
    public ZcOrderListNewModel zcOrderList;

    @Override
    public void clearData() {
    }
}
