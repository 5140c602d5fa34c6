/*
 * Parsed payment reply: serial IDs for the order and the payment, an order type and a PayString
 * value, each read by Gson from the key shown.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayOrderResponse extends CacheItem {

    @Expose
    @SerializedName("SerialId")
    public String serialId;
    @Expose
    @SerializedName("PaySerialId")
    public String paySerialId;
    @Expose
    @SerializedName("OrderType")
    public int orderType;
    @Expose
    @SerializedName("PayString")
    public String payString;




    /**
     * Empty: fields stay as parsed.
     */
    @Override
    public void clearData() {

    }
}
