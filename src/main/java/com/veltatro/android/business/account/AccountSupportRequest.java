package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

/**
 * Request for "_1_5/GetUserAccountSupport" (sent to user_1_5/GetUserAccountSupport): which services
 * the logged-in user may book. It has no fields of its own; the token names the user.
 */
public class AccountSupportRequest extends BaseRequest {
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        // A path relative to the account business prefix, not a full URL.
        return "_1_5/GetUserAccountSupport";
    }

    /**
     * The answer depends on who is logged in and is never cached, so no period or key is given.
     */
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
