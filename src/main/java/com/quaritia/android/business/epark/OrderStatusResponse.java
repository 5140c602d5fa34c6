/*
 * Reply whose result is an OrderStatusModel; success, code and errorMessage keep the same layout
 * as the other plain response wrappers here.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderStatusResponse {

    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("result")
    @Expose
    public OrderStatusModel result;
    @SerializedName("errorMessage")
    @Expose
    public String errorMessage;
}
