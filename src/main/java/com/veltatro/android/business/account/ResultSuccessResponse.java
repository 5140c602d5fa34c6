/*
 * Response reading a boolean from the key Success. A missing key leaves it false, and clearData
 * does nothing.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultSuccessResponse extends BaseResponse {

    @Expose
    @SerializedName("Success")
    public boolean success;

    @Override
    public void clearData() {
    }
}
