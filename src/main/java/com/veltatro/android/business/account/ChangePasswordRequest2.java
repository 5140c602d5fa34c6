/*
 * Request body for changing the account password, with the old, new and confirmation values. Gson
 * sends the three exposed fields under their Java names, and the overrides send the request to the
 * account business with caching turned off. The zero cache period matches isNeedCache returning
 * false.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class ChangePasswordRequest2 extends BaseRequest {
    @Expose
    public String oldPassword;
    @Expose
    public String newPassword;
    @Expose
    public String confirmPassword;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/ChangePassword";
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
}
