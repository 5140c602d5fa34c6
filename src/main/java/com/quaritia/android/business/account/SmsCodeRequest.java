/*
 * Asks the "MobilePay/GetSmsCode" interface for an SMS code, sending a phone number, a token, a
 * business number and an int code type. Like DirectPayRequest, it uses the MobilePay path.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsCodeRequest extends BaseRequest {
    /** 手机号码 */
    @Expose @SerializedName("MobilePhone") public String mobilePhone;
    /** Token */
    @Expose @SerializedName("Token") public String token;
    /** 业务编号 */
    @Expose @SerializedName("OrderId") public String orderId;
    /** 业务类型 */
    @Expose @SerializedName("CodeType") public int codeType;

    @Override public String getInterfaceName() {
        return "MobilePay/GetSmsCode";
    }

    @Override public boolean isNeedCache() {
        return false;
    }

    @Override public long getCachePeriod() {
        return 0;
    }

    @Override public String getRequestKey() {
        return null;
    }

    /**
     * Returns null, so no BusinessEnum category is given, as in DirectPayRequest.
     */
    @Override public BusinessEnum getBusinessType() {
        return null;
    }
}
