/*
 * Describes the airport list call, which builds its own URL from ApiConfig and asks for its result
 * to be cached for a day under a fixed key.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.helper.ApiConfig;

public class AirportListRequest extends BaseRequest{

    /**
     * Business type and interface name are both left null here, and getUrl below is where the
     * endpoint is named.
     */
    @Override public BusinessEnum getBusinessType() {
        return null;
    }

    @Override public String getInterfaceName() {
        return null;
    }

    @Override
    public String getUrl() {

        return ApiConfig.getInstance().buildGeneralApiUrl("/yhzc/airportList");
    }

    @Override public boolean isNeedCache() {
        return true;
    }

    // one day
    @Override public long getCachePeriod() {
        return 86400000L;
    }

    @Override public String getRequestKey() {
        return "airportList";
    }

}
