/*
 * Sends a list of FlightStop items to "_1_2/GetStopInfo" with caching off. GetStopInfoResponse2
 * reads back the same FlightStops key and element type.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetStopInfoRequest2 extends BaseRequest {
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

    /**
     * Caching is off, so getCachePeriod returns 0 and getRequestKey returns null.
     */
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
