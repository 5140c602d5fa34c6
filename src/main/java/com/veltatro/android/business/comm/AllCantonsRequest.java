/*
 * Describes a request for every canton. It takes no parameters, is filed under the common business
 * type, targets the all-cantons interface and never caches.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;

public class AllCantonsRequest extends BaseRequest{


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }


    @Override
    public String getInterfaceName() {
        return InterfaceNames.allCantons;
    }

    /**
     * Caching is declined, so the zero period below and the null request key go with that choice.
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
