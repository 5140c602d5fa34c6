/*
 * Fetches one flight order's reject reasons from "_1_1/GetRejectReason", with caching enabled.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetRejectReasonRequest2 extends BaseRequest {
    @Expose
    public String orderId;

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

    @Override
    public long getCachePeriod() {
        // Evaluates to 86,400,000, computed within int range before widening to long; that is one
        // day in milliseconds.
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public String getRequestKey() {
        // Keys the cache per order: orderId "A1" gives "GetRejectReasonA1", and a null orderId
        // gives "GetRejectReasonnull".
        return "GetRejectReason" + orderId;
    }
}
