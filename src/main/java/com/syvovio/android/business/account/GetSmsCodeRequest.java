/*
 * Asks the MobilePay endpoint to send an SMS verification code for a phone number and order. It
 * sends token, phone, code type and order id under capitalised JSON names. It gives no business
 * type and keeps caching off.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取短信验证码
 *
 */
public class GetSmsCodeRequest extends CachedRequest {
    @Expose
    @SerializedName("Token")
    public String token;
    @Expose
    @SerializedName("MobilePhone")
    public String phone;
    @Expose
    @SerializedName("CodeType")
    public int codeType;//验证码类型
    @Expose
    @SerializedName("OrderId")
    public String orderId;


    @Override
    public String getRequestKey() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "MobilePay/GetSmsCode";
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
    public BusinessEnum getBusinessType() {
        return null;
    }
}
