/*
 * Asks the GetDriverByOrderId taxi interface about the driver for an order, sending a phone, a sig
 * value, the order_id string and a start_poi_id string. All four are Strings, so any left unset
 * are null, and with Gson's default settings null fields are left out of the JSON.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDriverByOrderIdRequest2 extends BaseRequest {

    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("sig")
    public String sig;

    @Expose
    @SerializedName("order_id")
    public String orderId;

    @Expose
    @SerializedName("start_poi_id")
    public String startPoiId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.GET_DRIVER_BY_ORDER_ID;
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
