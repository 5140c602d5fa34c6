/*
 * Response with a boolean from the key Success, false when absent, and a clearData override that
 * does nothing.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResponse extends BaseResponse {

    @Expose
    @SerializedName("Success")
    public boolean success;

    @Override
    public void clearData() {
    }
}
