/*
 * Sends an order id and a phone, both strings, to RECREATE_ORDER_ID_PATH under the taxi business
 * type. No sig is carried, and caching is off with a null key.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReCreateOrderIdRequest extends BaseRequest {
    /**
     * Uses the same "order_id" and "phone" keys as GetOrderDetailRequest, so the two bodies have
     * the same shape.
     */
    @Expose
    @SerializedName("order_id")
    public String orderId;
    @Expose
    @SerializedName("phone")
    public String phone;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.RECREATE_ORDER_ID_PATH;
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
