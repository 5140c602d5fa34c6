/*
 * Requests a payment URL for an order from "_1_1/GetUrlForPay" with caching off. The order id key
 * comes from the field name, because no @SerializedName is set.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetUrlForPayRequest extends BaseRequest {
    @Expose
    public String orderId;

    /**
     * Reports BUSINESS_ACCOUNT, not the BUSINESS_FLIGHT returned by the other requests in this
     * package.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetUrlForPay";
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
