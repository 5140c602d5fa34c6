/*
 * Requests a verification code from the "_1_2/GetVerificationCode" interface, sending only a login
 * token under the same "loginToken" key that FindPasswordRequest uses. It is never cached.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerificationCodeRequest extends BaseRequest {
    @Expose
    @SerializedName("loginToken")
    public String loginToken;

    @Override
    public String getInterfaceName() {
        return "_1_2/GetVerificationCode";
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

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
