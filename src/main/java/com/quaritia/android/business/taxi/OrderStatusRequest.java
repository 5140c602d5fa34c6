/*
 * Asks GET_STATUS_BY_ORDER_ID_PATH for an order's status, sending only an order id and a sig.
 * Caching is off and there is no request key.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderStatusRequest extends BaseRequest {
    /**
     * A String, as in the driver and detail lookups, not the long used when cancelling.
     */
    @Expose
    @SerializedName("order_id")
    public String orderId;

    // /_1_3/GetStatusByOrderId
    @Expose
    @SerializedName("sig")
    public String sig;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.GET_STATUS_BY_ORDER_ID_PATH;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    /**
     * No key is given, together with a false isNeedCache and a zero period.
     */
    @Override
    public String getRequestKey() {
        return null;
    }
}
