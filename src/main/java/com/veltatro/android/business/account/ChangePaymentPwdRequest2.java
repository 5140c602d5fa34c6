/*
 * Request body for changing the payment password, sent to the MobilePay/ChangePaymentPwd interface
 * with no caching. Each field is mapped by @SerializedName to a capitalized JSON key, so for
 * example smsCode goes out as "SmsCode" and operationType as "OperationType".
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePaymentPwdRequest2 extends BaseRequest {

    @SerializedName("OperationType")
    @Expose
    public int operationType;
    @SerializedName("MobilePhone")
    @Expose
    public String mobilePhone;
    @SerializedName("SmsCode")
    @Expose
    public String smsCode;
    @SerializedName("NewPassword")
    @Expose
    public String newPassword;
    @SerializedName("Token")
    @Expose
    public String token;

    @Override
    public BusinessEnum getBusinessType() {
        // Returns no business type, unlike the _1_1 account requests in this package, which return
        // BUSINESS_ACCOUNT.
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "MobilePay/ChangePaymentPwd";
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
