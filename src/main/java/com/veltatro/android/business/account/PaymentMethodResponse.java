/*
 * Describes which payment routes a trade may use: whether third-party, pre-deposit and credit
 * payment are supported, whether pre-deposit and credit each need an SMS code or a password, and
 * whether each can be paid with neither. ResultCode and ResultMessage report the outcome of the
 * call. Any boolean flag missing from the reply reads as false.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethodResponse extends BaseResponse {
    /**
     * IsSuccess is read as a String, not as a boolean like the flags below, so callers compare its
     * text; a missing key leaves it null.
     */
    @Expose
    @SerializedName("IsSuccess")
    public String isSuccess;

    /**
     * 接口返回结果Code
     */
    @Expose
    @SerializedName("ResultCode")
    public String resultCode;

    /**
     * 接口返回结果描述
     */
    @Expose
    @SerializedName("ResultMessage")
    public String resultMessage;

    /**
     * 是否支持第三方支付
     */
    @Expose
    @SerializedName("IsSupportThirdParty")
    public boolean isSupportThirdParty;

    /**
     * 是否支持预存款支付
     */
    @Expose
    @SerializedName("IsSupportPreDeposit")
    public boolean isSupportPreDeposit;

    /**
     * 是否支持授信使用
     */
    @Expose
    @SerializedName("IsSupportCreditConsume")
    public boolean isSupportCreditConsume;

    /**
     * 预存款使用时是否需要短信验证码
     */
    @Expose
    @SerializedName("PreDepositSMSVerification")
    public boolean preDepositSmsVerification;

    /**
     * 预存款使用时是否需要密码验证码
     */
    @Expose
    @SerializedName("PreDepositPasswordVerification")
    public boolean preDepositPasswordVerification;

    /**
     * 授信使用时是否需要短信验证码
     */
    @Expose
    @SerializedName("CreditConsumeSMSVerification")
    public boolean creditConsumeSmsVerification;

    /**
     * 授信使用时是否需要密码验证码
     */
    @Expose
    @SerializedName("CreditConsumePasswordVerification")
    public boolean creditConsumePasswordVerification;

    /**
     * 预存款是否支持无密无短信支付
     */
    @Expose
    @SerializedName("IsSupportPreDepositWithhold")
    public boolean isSupportPreDepositWithhold;

    /**
     * 授信是否支持无密无短信支付
     */
    @Expose
    @SerializedName("IsSupportCreditConsumeWithhold")
    public boolean isSupportCreditConsumeWithhold;
}
