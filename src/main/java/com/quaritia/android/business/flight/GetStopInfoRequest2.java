/*
 * Posts FlightStop entries to "_1_2/GetStopInfo" uncached; GetStopInfoResponse2 returns the same
 * type under the same "FlightStops" key.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetStopInfoRequest2 extends BaseRequest {

    /**
     * A null list is left out under Gson's default settings, while an empty list goes out as [].
     */
    @Expose
    @SerializedName("FlightStops")
    public ArrayList<FlightStop> flightStops;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetStopInfo";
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
