/*
 * Asks the DiGetOrderDetail taxi interface for one order, identified by an order_id string plus a
 * phone number. It is not cached: isNeedCache is false, the period is 0 and the key is null.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiGetOrderDetailRequest2 extends BaseRequest {

    /**
     * Held as a String, unlike the long orderId in CancelOrderTimelyRequest2.
     */
    @Expose
    @SerializedName("order_id")
    public String orderId;    // 订单号

    @Expose
    @SerializedName("phone")
    public String phone;  // 电话号码

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.DI_GET_ORDER_DETAIL;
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
