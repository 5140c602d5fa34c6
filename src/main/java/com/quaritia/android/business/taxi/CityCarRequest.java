/*
 * Asks the taxi backend at GET_CITY_CAR_PATH for city car data, sending a phone and an int rule.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityCarRequest extends BaseRequest {
    @Expose
    @SerializedName("phone")
    public String phone;
    @Expose
    @SerializedName("rule")
    public int rule;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.GET_CITY_CAR_PATH;
    }

    @Override
    public boolean isNeedCache() {
        // Returns false while getCachePeriod still reports 86,400,000 (24 × 60 × 60 × 1000, one
        // day in milliseconds) and getRequestKey still gives a key.
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 86400000L;
    }

    @Override
    public String getRequestKey() {
        // The same key string that CityListRequest returns.
        return "cityList";
    }
}
