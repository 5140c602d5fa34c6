/*
 * Holds the "order" object nested inside an OrderDetailResponse's "data", read as an OrderInfo.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderWrapper {
    @Expose
    @SerializedName("order")
    public OrderInfo order;
}
