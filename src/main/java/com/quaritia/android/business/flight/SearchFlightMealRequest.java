/*
 * Sends an order id and meal time to "_1_5/SearchFlight_Meal", the only "_1_5" path here, with
 * caching off and no request key.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchFlightMealRequest extends BaseRequest {
    /**
     * The key is "orderID" with a capital ID, while GetOrderRequest and SaveApplyRefundRequest2
     * send "orderId"; keep the exact spelling.
     */
    @Expose
    @SerializedName("orderID")
    public String orderId;
    @Expose
    @SerializedName("mealTime")
    public String mealTime;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/SearchFlight_Meal";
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
