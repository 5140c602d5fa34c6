/*
 * Result of placing an order: a code and message, plus two identifiers, orderId as a long and
 * tpOrderId as a String. These are read from camelCase keys, unlike the snake_case keys of the
 * request.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 下单后的订单数据
 */
public class PlaceOrderResponse extends BaseResponse {

    @Expose
    @SerializedName("code")
    public int code;
    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("orderId")
    public long orderId;
    @Expose
    @SerializedName("tpOrderId")
    public String tpOrderId;

    @Override
    public void clearData() {
    }
}
