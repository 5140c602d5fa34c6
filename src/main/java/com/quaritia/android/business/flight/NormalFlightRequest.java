/*
 * Searches flights through "_1_1/GetNormalFlights" by departure and arrival city, dates, cabin
 * type and sort order, without caching.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class NormalFlightRequest extends BaseRequest {

    /**
     * The blank defaults keep these keys in the JSON even when callers never set them.
     */
    @Expose
    public String departCity = "";
    @Expose
    public String arriveCity = "";
    @Expose
    public String departDate = "";
    @Expose
    public String returnDate = "";
    @Expose
    public String cabinType = "";
    @Expose
    public String sortType = "";
    /**
     * channel and passengerType are private constants with no setter in this class, so each
     * request sends the same two values.
     */
    @Expose
    private String channel = "TongCheng";
    @Expose
    private String passengerType = "ADU";
    /**
     * This field has no default, so a default Gson omits it while it is null.
     */
    @Expose
    public String flightNumber;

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
