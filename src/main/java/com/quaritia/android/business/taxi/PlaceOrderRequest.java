/*
 * Places a taxi order through PLACE_ORDER_PATH, sending the customer phone, city, order type,
 * start and destination locations and order time, all as strings. No sig is carried, caching is
 * off, and there is no key.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceOrderRequest extends BaseRequest {
    @Expose
    @SerializedName("tp_customer_phone")
    public String customerPhone;
    /**
     * A String under "city_id" here, while EstimatePriceRequest sends its city as an int under
     * "city".
     */
    @Expose
    @SerializedName("city_id")
    public String cityId;
    @Expose
    @SerializedName("order_type")
    public String orderType;
    /**
     * Each location is one string rather than a lat/lng pair as in EstimatePriceRequest, so its
     * format is whatever the caller puts in.
     */
    @Expose
    @SerializedName("start_loc")
    public String startLoc;
    @Expose
    @SerializedName("dest_loc")
    public String destLoc;
    @Expose
    @SerializedName("order_time")
    public String orderTime;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        // This returns PLACE_ORDER_PATH, so the request is sent to
        // the place-order endpoint.
        return TaxiInterfaces.PLACE_ORDER_PATH;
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
