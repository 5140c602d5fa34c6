/*
 * Request for the cantons of one city through the common _1_1/GetCantonsByCityID interface. The
 * cityId field is sent under its Java name, and if it is unset it goes out as 0; nothing is
 * cached.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetCantonsByCityIdRequest extends BaseRequest {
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
