/*
 * Parameterless request whose behaviour lies entirely in its overrides: a fixed interface name, no
 * caching with a zero period, account business and a null request key.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

public class GetUserLoginInfo extends BaseRequest {
    /**
     * No fields exist, so construction needs no setup.
     */
    public GetUserLoginInfo() {
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/GetUserLoginInfo";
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
