/*
 * Outcome of a cancel request. The success flag is an int rather than a boolean, and cancelError
 * with cancelErrorCode carry the failure details.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderResponse extends CachedResponse {
    /**
     * Compare this value with 1. A missing key leaves the default 0.
     */
    @Expose
    @SerializedName("isSuc")
    public int isSuccess; // 是否提交申请成功 1：成功  0：失败
    @Expose
    @SerializedName("cancelError")
    public String cancelError;
    @Expose
    @SerializedName("cancelErrorCode")
    public String cancelErrorCode;

    @Override
    public void clearData() {

    }
}
