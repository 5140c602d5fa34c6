/*
 * Sends an existing order_id string and a phone number to the DiReCreateOrderId taxi interface. It
 * uses the same fields and keys as DiGetOrderDetailRequest2 but a different interface constant.
 * Nothing is cached: isNeedCache is false, the period is zero and the key is null.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiReCreateOrderIdRequest2 extends BaseRequest {

    @Expose
    @SerializedName("order_id")
    public String orderId;  // 订单号

    @Expose
    @SerializedName("phone")
    public String phone;    // 电话号码

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.DI_RE_CREATE_ORDER_ID;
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
