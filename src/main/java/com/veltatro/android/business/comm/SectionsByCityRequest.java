/*
 * Describes a request for the sections of one city, sent as common business to the
 * sections-by-city interface and never cached.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class SectionsByCityRequest extends BaseRequest {

    /**
     * An unset city id goes out as 0.
     */
    @Expose
    public int cityId;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }


    @Override
    public String getInterfaceName() {
        return InterfaceNames.sectionsByCityId;
    }

    /**
     * No caching, hence the 0 period and null key.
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
