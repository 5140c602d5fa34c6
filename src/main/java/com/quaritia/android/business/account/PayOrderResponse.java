/*
 * Maps the "PayOrderInfo" array of a reply into PersonModel objects. The list is null when the key
 * is missing.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PayOrderResponse extends CacheItem {
    /**
     * 支付单列表
     */
    @Expose @SerializedName("PayOrderInfo") public ArrayList<PersonModel> payOrders;
}
