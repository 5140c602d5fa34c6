/*
 * Request body with four exposed fields: token, code type, order id and mobile phone. No caching
 * is used. Unlike the account requests, getBusinessType returns null instead of an enum value.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSmsCode extends BaseRequest {

    @Expose
    @SerializedName("Token")
    public String token;

    @Expose
    @SerializedName("CodeType")
    public int codeType;

    /**
     * No constructor is declared, so the implicit one leaves codeType at 0 and the three strings
     * null. Gson skips the null strings by default.
     */
    @Expose
    @SerializedName("OrderId")
    public String orderId;

    @Expose
    @SerializedName("MobilePhone")
    public String mobilePhone;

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
        // Returns null rather than a BusinessEnum constant, so this request carries no business
        // category.
        return null;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
