/*
 * Wraps an order-detail reply. The data object nests one level further, so the order itself is
 * reached as data.order, an OrderInfo.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrderDetailResponse extends BaseResponse {

    @Expose
    @SerializedName("code")
    public int code;    // 状态码

    @Expose
    @SerializedName("msg")
    public String msg;  // 状态描述

    @Expose
    @SerializedName("data")
    public OrderDetailData data;  // 返回的订单详细信息
}
