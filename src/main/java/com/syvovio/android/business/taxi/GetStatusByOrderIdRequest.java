/*
 * Request for an order's current status that sends only order_id and sig; the overrides report the
 * API_TAXI_ORDER_STATUS path and the taxi business type, with no cache key, caching off and a zero
 * cache period.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetStatusByOrderIdRequest extends BaseRequest {

    @Expose
    @SerializedName("order_id")
    public String orderId;

    /**
     * Nothing in this class sets the signature, so the caller must fill it before sending.
     */
    @Expose
    @SerializedName("sig")
    public String sig;

    @Override
    public String getInterfaceName() {
        return TaxiInterface.API_TAXI_ORDER_STATUS;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getRequestKey() {
        return null;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }
}
