/*
 * Sends a new mobile number and a verification code to the "_1_2/UpdateMobileByOldNumber"
 * interface. It is never cached and belongs to the account business type.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateMobileRequest extends BaseRequest {
    @Expose
    @SerializedName("newMobilePhone")
    public String newMobilePhone;

    /**
     * The code goes under "getCode", the same key FindPasswordRequest uses.
     */
    @Expose
    @SerializedName("getCode")
    public String verificationCode;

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
    public String getRequestKey() {
        return null;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
