/*
 * Groups an order's booking detail and its service data into one Serializable result; either part
 * is null when its key is absent.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultModel implements Serializable {

    @SerializedName("orderDetail")
    @Expose
    public OrderDetailModel orderDetail;
    @SerializedName("orderService")
    @Expose
    public OrderServiceModel orderService;
}
