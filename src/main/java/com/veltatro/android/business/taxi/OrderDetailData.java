/*
 * Gson wrapper that nests one OrderInfo under the "order" key.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailData {
    @Expose
    @SerializedName("order")
    public OrderInfo order;
}
