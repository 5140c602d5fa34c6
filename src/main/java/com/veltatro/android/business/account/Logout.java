/*
 * Body-less request that declares no fields. The overrides supply the interface name, no caching,
 * account business and a null request key.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

public class Logout extends BaseRequest {

    /**
     * Ready to send as constructed.
     */
    public Logout() {
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/Logout";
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
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
