/*
 * Request with no fields of its own, so whatever its body holds comes from BaseRequest; the
 * overrides return null, false or 0, giving no business type, interface name, caching or request
 * key.
 */
package com.veltatro.android.business.epark;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

/**
 * The cities, airports and terminals with valet parking (Order/QueryCities).
 */
public class CityListRequest extends BaseRequest {

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return null;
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
