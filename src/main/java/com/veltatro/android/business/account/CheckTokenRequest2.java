/*
 * Request with no body fields of its own for the _1_1/CheckToken account interface, so everything
 * it sends comes from BaseRequest; it is never cached.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

public class CheckTokenRequest2 extends BaseRequest {
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        // The interface name and the business type are all that set this request apart.
        return "_1_1/CheckToken";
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
