/*
 * Common-business request asking _1_1/GetCantonsByCityID for one city's cantons, with caching off,
 * a zero cache period and a null key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class GetCantonsByCityRequest extends BaseRequest {

    @Expose
    public int cityId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCantonsByCityID";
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
