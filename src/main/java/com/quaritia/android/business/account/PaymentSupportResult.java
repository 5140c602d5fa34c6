/*
 * Reply that says which payment methods are allowed, whether each needs SMS or password checks,
 * and whether withholding is allowed. It also carries the success flag, result code and message.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * All nine flags are primitive booleans, so any key missing from the reply reads as false, meaning
 * not supported or not required.
 */
public class PaymentSupportResult extends CacheItem {
    /**
     * 是否支持预存款支付
     */
    @Expose
    @SerializedName("IsSupportPreDeposit")
    public boolean supportPreDeposit;
    /**
     * 是否支持信用额支付
     */
    @Expose
    @SerializedName("IsSupportCreditConsume")
    public boolean supportCreditConsume;
    /**
     * 是否支持第三方支付
     */
    @Expose
    @SerializedName("IsSupportThirdParty")
    public boolean supportThirdParty;
    /**
     * 预存款支付是否短信验证
     */
    @Expose
    @SerializedName("PreDepositSMSVerification")
    public boolean preDepositSmsVerification;
    /**
     * 预存款支付是否密码验证
     */
    @Expose
    @SerializedName("PreDepositPasswordVerification")
    public boolean preDepositPasswordVerification;
    /**
     * 信用额支付是否短信验证
     */
    @Expose
    @SerializedName("CreditConsumeSMSVerification")
    public boolean creditConsumeSmsVerification;
    /**
     * 信用额支付是否密码验证
     */
    @Expose
    @SerializedName("CreditConsumePasswordVerification")
    public boolean creditConsumePasswordVerification;
    /**
     * 是否支持预存款代扣
     */
    @Expose
    @SerializedName("IsSupportPreDepositWithhold")
    public boolean supportPreDepositWithhold;
    /**
     * 是否支持信用额代扣
     */
    @Expose
    @SerializedName("IsSupportCreditConsumeWithhold")
    public boolean supportCreditConsumeWithhold;

    /**
     * These three fields repeat CommonResult's keys but are declared here rather than inherited,
     * so a change to CommonResult does not reach this class.
     */
    @Expose
    @SerializedName("ResultCode")
    public String resultCode;
    @Expose
    @SerializedName("ResultMessage")
    public String resultMessage;
    /**
     * The success flag is text here, while the support flags above are booleans.
     */
    @Expose
    @SerializedName("IsSuccess")
    public String success;
}
