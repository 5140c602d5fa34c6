/*
 * Receives the payment-method answer: a success flag, result code and message as strings, then
 * booleans for the supported modes. Those modes are credit consumption and pre-deposit, each with
 * and without withholding, plus third party. Further flags say whether credit consumption and
 * pre-deposit each need a password or an SMS check. Any boolean missing from the JSON stays false.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPaymentMethodResponse extends CachedResponse {

    /**
     * IsSuccess arrives as a string, so callers compare text rather than test a boolean.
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
    @SerializedName("IsSupportCreditConsume")
    public boolean isSupportCreditConsume;

    @Expose
    @SerializedName("IsSupportCreditConsumeWithhold")
    public boolean isSupportCreditConsumeWithhold;

    @Expose
    @SerializedName("IsSupportPreDeposit")
    public boolean isSupportPreDeposit;

    @Expose
    @SerializedName("IsSupportPreDepositWithhold")
    public boolean isSupportPreDepositWithhold;

    @Expose
    @SerializedName("IsSupportThirdParty")
    public boolean isSupportThirdParty;

    @Expose
    @SerializedName("CreditConsumePasswordVerification")
    public boolean creditConsumePassword;

    @Expose
    @SerializedName("CreditConsumeSMSVerification")
    public boolean creditConsumeSMS;

    @Expose
    @SerializedName("PreDepositPasswordVerification")
    public boolean preDepositPassword;

    @Expose
    @SerializedName("PreDepositSMSVerification")
    public boolean preDepositSMS;



}
