/*
 * Response with status, code and message strings plus a payment URL, each read from its own key.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileAliPayResponse extends BaseResponse {

    /**
     * IsSuccess is read as a string, not a boolean, so its text has to be compared rather than
     * tested directly.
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

    @Expose
    @SerializedName("MobileAliPayUrl")
    public String mobileAliPayUrl;
}
