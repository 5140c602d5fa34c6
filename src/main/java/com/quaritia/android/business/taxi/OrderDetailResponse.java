/*
 * Order detail reply: an int code, a message, and a "data" wrapper whose "order" object holds the
 * OrderInfo. Unlike the other responses here, it adds no clearData override.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailResponse extends CacheItem {
    @Expose
    @SerializedName("code")
    public int code;
    @Expose
    @SerializedName("msg")
    public String message;
    @Expose
    @SerializedName("data")
    public OrderWrapper data;
}
