/*
 * Receives the outcome of an order cancellation: a numeric success value plus an error text and an
 * error code.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderResponse2 extends CacheItem {
    /**
     * Read from "isSuc" as an int, not a boolean.
     */
    @Expose
    @SerializedName("isSuc")
    public int cancelSuccess;
    @Expose
    @SerializedName("cancelError")
    public String cancelError;
    @Expose
    @SerializedName("cancelErrorCode")
    public String cancelErrorCode;

}
