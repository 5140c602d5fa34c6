/*
 * Sends an order id and a meal time to "_1_5/SearchFlight_Meal" under the keys orderID and
 * mealTime, with caching off.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchFlightMealRequest extends BaseRequest {
    @Expose
    @SerializedName("orderID")
    public String orderId;
    /**
     * mealTime is a plain string, so its format is set by the caller and nothing here checks it.
     */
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
