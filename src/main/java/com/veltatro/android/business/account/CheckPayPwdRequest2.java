/*
 * Request body that checks a payment password through the MobilePay/CheckPayPwd interface. It
 * sends the password together with a token and an SMS code, each under a capitalized JSON key.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckPayPwdRequest2 extends BaseRequest {

    @SerializedName("Password")
    @Expose
    public String password;
    @SerializedName("Token")
    @Expose
    public String token;
    @SerializedName("SmsCode")
    @Expose
    public String smsCode;
    @Override
    public BusinessEnum getBusinessType() {
        // No business type is given, as in the other MobilePay request; caching is off and no
        // request key is built.
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "MobilePay/CheckPayPwd";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
