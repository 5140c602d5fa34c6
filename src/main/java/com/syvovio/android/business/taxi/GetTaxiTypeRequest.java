/*
 * Request carrying the trip endpoints, city, order type and time, and the customer phone, all as
 * strings under snake_case keys; the overrides give the taxi business type, no cache key, caching
 * off and a zero cache period.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTaxiTypeRequest extends BaseRequest {

    @Expose
    @SerializedName("start_loc")
    public String startLoc;
    @Expose
    @SerializedName("dest_loc")
    public String destLoc;
    @Expose
    @SerializedName("city_id")
    public String cityId;
    @Expose
    @SerializedName("order_type")
    public String orderType;
    /**
     * Kept as a String, so the caller must produce whatever time format the server expects before
     * it sets this field.
     */
    @Expose
    @SerializedName("order_time")
    public String orderTime;
    @Expose
    @SerializedName("tp_customer_phone")
    public String tpCustomerPhone;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterface.API_TAXI_ORDER_STATUS;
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
