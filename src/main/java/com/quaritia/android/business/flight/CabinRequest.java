/*
 * Asks the flight interface "_1_1/GetCabin" for cabin data on one flight, sending only flightNo,
 * with caching turned off.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class CabinRequest extends BaseRequest {

    @Expose
    public String flightNo;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCabin";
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
