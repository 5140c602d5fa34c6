/*
 * Response reporting an outcome as three strings: IsSuccess, ResultCode and ResultMessage.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperationResponse extends BaseResponse {

    /**
     * This is a string, so success is judged by comparing its text.
     */
    @Expose
    @SerializedName("IsSuccess")
    public String isSuccess;
    @Expose
    @SerializedName("ResultCode")
    public String resultCode;
    @Expose
    @SerializedName("ResultMessage")
    public String resultMessage;
}
