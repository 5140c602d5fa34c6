/*
 * Holds the result of a fare check: a text message, an int code and the cost. The cost is a float,
 * which keeps only about seven significant digits.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 验证费用的返回值
 */
public class EstimatePriceResponse extends BaseResponse {
    @Expose
    @SerializedName("msg")
    public String msg;    // 订单价格的文字描述

    @Expose
    @SerializedName("code")
    public int code;  // 订单价格的错误码

    @Expose
    @SerializedName("cost")
    public float cost;    // 订单的费用

    @Override
    public void clearData() {

    }
}
