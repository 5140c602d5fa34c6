/*
 * Describes a login request carrying account, password, device id and a remember flag, sent under
 * the account business type to the login interface without caching.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class LoginRequest2 extends BaseRequest {

    /**
     * Defaults to empty strings, so unset fields are sent as "" instead of being null.
     */
    @Expose
    public String account = "";
    @Expose
    public String password = "";
    @Expose
    public String deviceId = "";
    /**
     * This field is private with no setter here, so instances built in code always send true.
     */
    @Expose
    private boolean rememberLogin = true;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public boolean isNeedVerify() {
        return false;
    }

    @Override
    public String getInterfaceName() {
        return InterfaceNames.login;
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
