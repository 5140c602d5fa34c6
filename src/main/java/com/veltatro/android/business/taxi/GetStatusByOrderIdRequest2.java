/*
 * Looks up an order's status through the GetStatusByOrderId taxi interface, sending only a sig
 * value and the order_id string, without the phone number that the other order lookups carry. It
 * is uncached: isNeedCache is false, the period is 0 and the key is null.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetStatusByOrderIdRequest2 extends BaseRequest {

    @Expose
    @SerializedName("sig")
    public String sig;

    @Expose
    @SerializedName("order_id")
    public String orderId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.GET_STATUS_BY_ORDER_ID;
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
