/*
 * Sends a login token and a verification code to the "_1_2/ToFindPassword" interface. It is never
 * cached and belongs to the account business type.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FindPasswordRequest extends BaseRequest {

    @Expose
    @SerializedName("loginToken")
    public String loginToken;

    /**
     * The Java name verificationCode differs from the JSON key "getCode"; only the annotation
     * decides what is sent, so renaming the field is harmless but editing the key is not.
     */
    @Expose
    @SerializedName("getCode")
    public String verificationCode;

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
    public String getRequestKey() {
        return null;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
