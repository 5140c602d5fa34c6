/*
 * Request that sends a password under pwd and a code under code. The Java names password and
 * verificationCode differ from those keys.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetCorpPayPwd extends BaseRequest {

    /**
     * name:pwd
     * description: 密码
     */
    @Expose
    @SerializedName("pwd")
    public String password;

    /**
     * name:code
     * description: 验证码
     */
    @Expose
    @SerializedName("code")
    public String verificationCode;

    /**
     * Nothing is validated here: the strings are serialized as set, and Gson skips null ones by
     * default.
     */
    public SetCorpPayPwd() {
    }

    @Override
    public String getInterfaceName() {
        // Returns a fixed string, so every instance targets the same interface.
        return "_1_3/SetCorpPayPwd";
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
        return null;
    }
}
