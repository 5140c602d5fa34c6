/*
 * Reply to placing an order: an int code and a message, plus two ids, orderId as a long and
 * tpOrderId as a string, read from camelCase JSON keys.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceOrderResponse extends CacheItem {

    @Expose
    @SerializedName("code")
    public int code;
    @Expose
    @SerializedName("msg")
    public String message;
    @Expose
    @SerializedName("orderId")
    public long orderId;
    @Expose
    @SerializedName("tpOrderId")
    public String tpOrderId;

    /**
     * Empty override, so no field is reset.
     */
    @Override
    public void clearData() {

    }

    }
