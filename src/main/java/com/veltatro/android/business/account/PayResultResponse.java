/*
 * Payment result: a success flag with an error message, whether payment goes through a third
 * party, and an Alipay URL and a third-party URL.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayResultResponse extends BaseResponse {

    @SerializedName("MsgErr")
    @Expose
    public String msgErr;
    @SerializedName("IsSuccess")
    @Expose
    public boolean isSuccess;
    /**
     * The JSON key abbreviates this as IsThdPay, while the Java field spells out isThirdPay; the
     * same applies to ThdPayUrl.
     */
    @SerializedName("IsThdPay")
    @Expose
    public boolean isThirdPay;
    @SerializedName("AlipayUrl")
    @Expose
    public String alipayUrl;
    @SerializedName("ThdPayUrl")
    @Expose
    public String thirdPayUrl;
    @SerializedName("ExpensesType")
    @Expose
    public String expensesType;

}
