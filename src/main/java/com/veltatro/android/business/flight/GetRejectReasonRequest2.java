/*
 * Fetches reject reasons for one order type from "_1_1/GetRejectReason". It is the only flight
 * request here that switches caching on.
 */
package com.veltatro.android.business.flight;

import android.text.format.DateUtils;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetRejectReasonRequest2 extends BaseRequest {
    @Expose
    public String orderType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetRejectReason";
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    /**
     * DateUtils.DAY_IN_MILLIS is 86,400,000 ms, so the cache period is one day.
     */
    @Override
    public long getCachePeriod() {
        return DateUtils.DAY_IN_MILLIS;
    }

    /**
     * The key embeds orderType, keeping order types apart: "A" gives "GetRejectReasonA", and a
     * null orderType gives "GetRejectReasonnull".
     */
    @Override
    public String getRequestKey() {
        return "GetRejectReason"+orderType;
    }
}
