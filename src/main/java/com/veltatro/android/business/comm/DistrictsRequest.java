/*
 * Describes a request for the districts of one city, sent as common business to the districts
 * interface and never cached.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class DistrictsRequest extends BaseRequest {

    /**
     * Goes out under the Gson field-derived key; an unset id is sent as 0.
     */
    @Expose
    public int cityId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }


    @Override
    public String getInterfaceName() {
        return InterfaceNames.districts;
    }

    /**
     * No caching, so the period and key below are 0 and null.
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
