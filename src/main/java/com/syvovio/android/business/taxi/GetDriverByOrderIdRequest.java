/*
 * Request body for fetching the driver assigned to an order. Gson maps the four public fields to
 * the order_id, start_poi_id, phone and sig keys, and the overrides report the API_TAXI_DRIVER
 * path and the taxi business type.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDriverByOrderIdRequest extends BaseRequest {

    @Expose
    @SerializedName("order_id")
    public String orderId;

    @Expose
    @SerializedName("start_poi_id")
    public String startPoiId;

    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("sig")
    public String sig;

    @Override
    public String getInterfaceName() {
        return TaxiInterface.API_TAXI_DRIVER;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    /**
     * Returns null alongside isNeedCache returning false and a zero cache period, so this request
     * carries no cache key.
     */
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
