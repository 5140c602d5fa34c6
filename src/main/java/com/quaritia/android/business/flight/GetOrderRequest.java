/*
 * Requests a flight order by id from "_1_1/GetOrder" with caching off and no request key.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetOrderRequest extends BaseRequest {
    @Expose
    public String orderId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetOrder";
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
