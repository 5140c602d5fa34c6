package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

/**
 * Books the time the car is taken back (Order/TakeCar): at pickTime
 * ("yyyy-MM-dd HH:mm"), at the terminal, optionally after the return flight fltNum.
 */
public class PickCarStateRequest extends BaseRequest {

    @Expose
    @SerializedName("orderNumber")
    public String orderNumber;

    /**
     * Minutes only, unlike the time in the change-time requests, where seconds are optional.
     */
    @Expose
    @SerializedName("pickTime")
    public String pickTime;

    @Expose
    @SerializedName("terminalName")
    public String terminalName;

    /**
     * May be left null when the car is not tied to a return flight.
     */
    @Expose
    @SerializedName("fltNum")
    public String fltNum;

    /**
     * Posted by ParkRequestClient on Order/TakeCar, so these stay null.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return null;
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
