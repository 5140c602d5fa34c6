/*
 * Result of a payment password change. IsSuccess, ResultMessage and ResultCode all arrive as
 * strings, so callers compare text rather than reading a boolean or a number.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePaymentPwdResponse2 extends BaseResponse {

    @SerializedName("IsSuccess")
    @Expose
    public String isSuccess;
    @SerializedName("ResultMessage")
    @Expose
    public String resultMessage;
    @SerializedName("ResultCode")
    @Expose
    public String resultCode;
}
