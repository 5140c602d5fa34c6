/*
 * Describes a parameterless request for all provinces, sent under the common business type to the
 * all-provinces interface, with response caching turned off.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;

public class AllProvincesRequest extends BaseRequest{


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }


    @Override
    public String getInterfaceName() {
        return InterfaceNames.allProvinces;
    }

    /**
     * With caching off, the 0 period and null key that follow are consistent placeholders.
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
