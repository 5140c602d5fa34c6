/*
 * Holds an order's status as an int read from the "status" key, with a clearData that does
 * nothing.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 订单状态
 */
public class OrderStatusResponse extends BaseResponse {

    @SerializedName("status")
    public int status;

    @Override
    public void clearData() {
    }
}
