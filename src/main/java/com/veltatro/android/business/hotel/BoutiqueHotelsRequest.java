/*
 * Request with no body whose only role is routing. It names the hotel business type and the
 * boutique hotels path, and returns false, 0 and null from the cache hooks.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;

public class BoutiqueHotelsRequest extends BaseRequest {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return HotelApiPaths.GET_BOUTIQUE_HOTELS;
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
