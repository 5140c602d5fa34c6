/*
 * Request body with the same two fields as the taking-time change: Gson writes orderNumber and
 * time under those keys, and the time string is sent exactly as set, unchecked here.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

/**
 * Moves the time the car is handed over for parking (Order/ModifyParkingTime);
 * the new time is "yyyy-MM-dd HH:mm[:ss]".
 */
public class ChangeTimeRequest extends BaseRequest {

    @Expose
    @SerializedName("orderNumber")
    public String orderNumber;

    @Expose
    @SerializedName("time")
    public String time;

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
        // No caching: false here, and a cache period of 0 below.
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
