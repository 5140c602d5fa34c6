/*
 * Login request for the account business line that sends a user name, password, device id and
 * remember flag to _1_1/Login, with caching off and a null request key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class LoginRequest2 extends BaseRequest {
    /**
     * The string fields start empty, so an unset one is sent as an empty string instead of being
     * dropped as null.
     */
    @Expose
    public String userName = "";

    @Expose
    public String password = "";

    @Expose
    public String deviceId = "";

    @Expose
    private boolean rememberLogin = true;

    /**
     * Always false, so no captcha step is signalled.
     */
    public boolean needsCaptcha() {
        return false;
    }

    @Override
    public String getRequestKey() {
        return null;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/Login";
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
