/*
 * Sends an airport code, a stop code and a start and end date to "_1_1/GetAPIStopInfo", each under
 * its field name as the JSON key; no field has a default, so unset ones stay null, and the request
 * is not cached.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class StopInfoRequest extends BaseRequest {

    @Expose
    public String airportCode;
    @Expose
    public String stopCode;
    @Expose
    public String startDate;
    @Expose
    public String endDate;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetAPIStopInfo";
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
