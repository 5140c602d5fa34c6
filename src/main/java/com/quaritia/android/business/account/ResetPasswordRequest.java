/*
 * Sets a new password through the "_1_2/ResertPassword" interface, sending a GUID together with
 * the new password. It is never cached and belongs to the account business type.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest extends BaseRequest {
    /**
     * Uses the same "GUID" key that GuidResponse reads.
     */
    @Expose
    @SerializedName("GUID")
    public String guid;
    @Expose
    @SerializedName("TheNewPassword")
    public String newPassword;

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

    @Override
    public String getRequestKey() {
        return null;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
