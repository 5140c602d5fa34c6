/*
 * Asks GET_DRIVER_BY_ORDER_ID_PATH for the driver of an order. It sends the order id, phone, start
 * point id and sig as JSON strings under the taxi business type, and nothing is cached.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverByOrderIdRequest extends BaseRequest {
    @Expose
    @SerializedName("order_id")
    public String orderId;
    @Expose
    @SerializedName("phone")
    public String phone;
    /**
     * Written under the key "start_poi_id", which differs from the Java field name.
     */
    @Expose
    @SerializedName("start_poi_id")
    public String startPoiId;

    // /_1_3/GetDriverByOrderId
    @Expose
    @SerializedName("sig")
    public String sig;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.GET_DRIVER_BY_ORDER_ID_PATH;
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
     * The key is null, with isNeedCache false and a zero period, so this call names no cache
     * entry.
     */
    @Override
    public String getRequestKey() {
        return null;
    }
}
