/*
 * Calls the "_1_1/ForgetPassword" account interface, sending only the login token under the
 * "LoginToken" key. Caching is off, so no request key is given.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgetPasswordRequest extends BaseRequest {

    /**
     * loginToken
     */
    @Expose
    @SerializedName(value = "LoginToken")
    public String loginToken;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/ForgetPassword";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    /**
     * Null, as with every request here that turns caching off.
     */
    @Override
    public String getRequestKey() {
        return null;
    }

}
