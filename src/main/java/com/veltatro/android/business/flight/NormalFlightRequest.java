/*
 * Query for "_1_1/GetNormalFlights" with departure and arrival cities, dates, trip type, cabin and
 * airline; the overrides turn caching off.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class NormalFlightRequest extends BaseRequest {
    @Expose
    public String departCity = "";
    @Expose
    public String arriveCity = "";
    @Expose
    public String departDate = "";
    @Expose
    public String returnDate = "";
    /**
     * This is the only public field without a default, so it is null unless the caller sets it.
     */
    @Expose
    public String tripType;
    @Expose
    public String cabinClass = "";
    @Expose
    public String airlineCode = "";
    /**
     * These fields are private with fixed starting values, and nothing in this class changes them,
     * so every request sends the same channel value and the passenger type "ADU".
     */
    @Expose
    private String channel = "TongCheng";
    @Expose
    private String passengerType = "ADU";

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetNormalFlights";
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
