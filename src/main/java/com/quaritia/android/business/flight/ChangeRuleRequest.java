/*
 * Asks "_1_3/GetAPIChangeRule" for the change rule of one fare, without caching. The fare is
 * described by rule code, airline, flight, cabin and dates, each sent under its field name.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class ChangeRuleRequest extends BaseRequest {

    @Expose
    public String ruleCode;
    @Expose
    public String airline;
    @Expose
    public String flightNo;
    @Expose
    public String cabinCode;
    @Expose
    public String departDate;
    @Expose
    public String returnDate;
    /**
     * ruleType and tripType are primitives, so they are sent as 0 when the caller never sets them.
     */
    @Expose
    public int ruleType;
    @Expose
    public int tripType;
    /**
     * This field is private, and within this class only its initializer sets it, so every request
     * sends version 0.
     */
    @Expose
    private int version = 0;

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
