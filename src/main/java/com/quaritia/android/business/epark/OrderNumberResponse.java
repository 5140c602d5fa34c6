/*
 * Reply whose result is an object holding just the order number; if result is absent it decodes as
 * null, so check success before reading it.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderNumberResponse {

    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("result")
    @Expose
    public OrderNumberModel result;
    @SerializedName("errorMessage")
    @Expose
    public String errorMessage;
}
