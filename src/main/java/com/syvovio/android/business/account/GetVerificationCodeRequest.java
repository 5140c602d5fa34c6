/*
 * Requests a verification code during login, sending loginToken under the same JSON name. It
 * belongs to the account business type. Its cache overrides return zero, false and no key.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 登录时的获取验证码请求
 */

public class GetVerificationCodeRequest extends CachedRequest{

    /**
     * Token from the login step, sent under its own field name.
     */
    @Expose
    @SerializedName("loginToken")
    public String loginToken;

    @Override
    public String getInterfaceName() {
        return "_1_2/GetVerificationCode";
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
    /**
     * 通讯分类
     * @return
     */
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
