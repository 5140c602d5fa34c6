/*
 * Sends a password together with a verification code to the "_1_3/SetCorpPayPwd" interface. It is
 * never cached and belongs to the account business type.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetCorpPayPwdRequest2 extends BaseRequest {

    /**
     * Both fields stay null until set; the password uses the same "pwd" key as
     * SetCorpPayInfoRequest2.
     */
    public SetCorpPayPwdRequest2() {
    }

    /**
     * 密码
     */
    @Expose
    @SerializedName("pwd")
    public String password;

    /**
     * 验证码
     */
    @Expose
    @SerializedName("code")
    public String code;

    @Override
    public String getInterfaceName() {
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
    public String getRequestKey() {
        return null;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
