/*
 * Carries the query for the flight change rule call: the exposed fields are written as JSON keys
 * named after the fields, and the overrides give the flight business type and the interface path,
 * and turn caching off.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class ApiChangeRuleRequest extends BaseRequest {

    @Expose
    public String flightNo;
    @Expose
    public String airlineCode;
    @Expose
    public String originCode;
    @Expose
    public int tripType;
    @Expose
    public int passengerType;
    @Expose
    public String destinationCode;
    @Expose
    public String travelDate;
    @Expose
    public String cabinClass;
    /**
     * This field is private and nothing in this class writes it, so every request sends queryMode
     * as 0.
     */
    @Expose
    private int queryMode = 0;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GetAPIChangeRule";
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
