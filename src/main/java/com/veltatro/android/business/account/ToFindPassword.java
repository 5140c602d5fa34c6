/*
 * Request that pairs a login token with a code. The code is sent under the key getCode, while the
 * Java field is verificationCode.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToFindPassword extends BaseRequest {

    /**
     * name:loginToken
     * description: 获验证码令牌
     */
    @Expose
    @SerializedName("loginToken")
    public String loginToken;

    /**
     * name:getCode
     * description: 验证码
     */
    @Expose
    @SerializedName("getCode")
    public String verificationCode;


    /**
     * Both strings start null, and Gson skips nulls by default, so an unset field is absent from
     * the body instead of sent empty.
     */
    public ToFindPassword() {
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/ToFindPassword";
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
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getRequestKey() {
        // No per-request key is supplied.
        return null;
    }
}
