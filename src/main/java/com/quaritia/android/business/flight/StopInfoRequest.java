/*
 * Asks "_1_1/GetAPIStopInfo" for the stops of one flight, identified by flight number, airline,
 * stop code and departure date, without caching.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class StopInfoRequest extends BaseRequest {

    /**
     * All four values are Strings sent under their field names. A default Gson drops any that are
     * left null.
     */
    @Expose
    public String flightNo;
    @Expose
    public String airline;
    @Expose
    public String stopCode;
    @Expose
    public String departDate;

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
