/*
 * Maps the same three keys as CancelOrderResponse2, with isSuc going into success, but it does not
 * override clearData.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelResultModel extends BaseResponse {

    @SerializedName("isSuc")
    @Expose
    public int success;

    @SerializedName("cancelError")
    @Expose
    public String cancelError;

    @SerializedName("cancelErrorCode")
    @Expose
    public String cancelErrorCode;
}
