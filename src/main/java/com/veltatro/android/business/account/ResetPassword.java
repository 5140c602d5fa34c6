/*
 * Request that sends a new password together with a GUID string to a fixed interface. Caching is
 * off with a zero period, and the business type is account.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPassword extends BaseRequest {

    /**
     * The Java field is named newPassword, but the body key is TheNewPassword.
     */
    @Expose
    @SerializedName("TheNewPassword")
    public String newPassword;

    /**
     * Uses the same GUID key that GuidResponse reads.
     */
    @Expose
    @SerializedName("GUID")
    public String guid;



    public ResetPassword() {
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getRequestKey() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/ResertPassword";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }
}
