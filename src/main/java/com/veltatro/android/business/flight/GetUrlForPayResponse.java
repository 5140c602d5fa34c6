/*
 * Payment-link reply: the IsSuccess and IsThdPay flags, the ThdPayUrl string, and error text read
 * from MsgErr into errorMsg. The booleans default to false when absent.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUrlForPayResponse extends BaseResponse {
    @SerializedName("IsSuccess")
    @Expose
    public boolean isSuccess;
    @SerializedName("IsThdPay")
    @Expose
    public boolean isThdPay;
    @SerializedName("ThdPayUrl")
    @Expose
    public String thdPayUrl;
    @SerializedName("MsgErr")
    @Expose
    public String errorMsg;

    @Override
    public void clearData() {

    }
}
