/*
 * Reads a cancellation outcome: the isSuc key lands in the int field success, next to an error
 * message and an error code kept as strings.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderResponse2 extends BaseResponse {
    @Expose
    @SerializedName("isSuc")
    public int success;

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
