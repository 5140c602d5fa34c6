/*
 * Result of a booking call: a success flag, the order number, and the payment serial and payment
 * string, each read from the key named beside it.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddNewOrderResponse extends CachedResponse {
    /**
     * 是否成功
     */
    @Expose
    @SerializedName("IsSuccess")
    public boolean isSuccess;

    /**
     * 支付后返回的流水号
     */
    @Expose
    @SerializedName("PaySerialId")
    public String paySerialId;

    /**
     * 支付宝支付工具类支付成功后的结果
     */
    @Expose
    @SerializedName("PayString")
    public String payString;

    /**
     * 订单编号
     */
    @Expose
    @SerializedName("OrderId")
    public String orderId;

    /**
     * There is nothing to reset, so clearing leaves every parsed field as it was.
     */
    @Override
    public void clearData() {

    }
}
