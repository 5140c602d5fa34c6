/*
 * Payment result for a train order: order ID, transaction serial, a success flag and a pay string,
 * read from OrderId, PaySerialId, IsSuccess and PayString.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * success is a primitive boolean, so an IsSuccess key absent from the JSON reads as false.
 */
public class TrainPayResponse extends CacheItem
{
    /**
     * 订单ID
     */
    @Expose
    @SerializedName("OrderId")
    public String orderId;

    /**
     * 交易流水号
     */
    @Expose
    @SerializedName("PaySerialId")
    public String paySerialId;

    /**
     * 是否成功
     */
    @Expose
    @SerializedName("IsSuccess")
    public boolean success;

    /**
     * 支付字符串
     */
    @Expose
    @SerializedName("PayString")
    public String payString;

    /**
     * The empty body means clearData leaves the fields as they were read.
     */
    @Override
    public void clearData()
    {
    }
}
