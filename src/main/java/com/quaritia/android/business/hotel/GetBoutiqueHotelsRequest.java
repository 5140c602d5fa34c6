/*
 * Hotel-business request for the GET_BOUTIQUE_HOTELS path; it declares no body fields of its own
 * and answers each cache setting with off, zero or null.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;

public class GetBoutiqueHotelsRequest extends BaseRequest {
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

    /**
     * Zero period, matching caching being off above.
     */
    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }

}
