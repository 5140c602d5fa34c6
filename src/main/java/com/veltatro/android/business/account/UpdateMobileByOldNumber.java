/*
 * Request carrying a code under getCode and a new phone number under newMobilePhone. The Java
 * fields are named verificationCode and newMobile.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateMobileByOldNumber extends BaseRequest {

    /**
     * name:getCode
     * description: 验证码
     */
    @Expose
    @SerializedName("getCode")
    public String verificationCode;

    /**
     * name:newMobilePhone
     * description: 新手机号码
     */
    @Expose
    @SerializedName("newMobilePhone")
    public String newMobile;

    /**
     * Both strings start null. Gson omits nulls by default, so an unset code or number is missing
     * from the body rather than empty.
     */
    public UpdateMobileByOldNumber() {
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/UpdateMobileByOldNumber";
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
        // Tagged as account business, like the other requests here that return an enum value.
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
