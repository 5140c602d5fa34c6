/*
 * Common-business request for one city by id, sent to _1_1/GetCity with caching off, a zero cache
 * period and a null key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class GetCityRequest extends BaseRequest {
    /**
     * Sent under the key cityId; as a primitive int it goes out as 0 when unset.
     */
    @Expose
    public int cityId;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCity";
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
