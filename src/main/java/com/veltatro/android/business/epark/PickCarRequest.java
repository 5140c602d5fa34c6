/*
 * Request body naming the order and the terminal where the car should be brought, as the strings
 * "orderNumber" and "terminalName"; the BaseRequest hooks ask for no caching and return null for
 * the business type, interface name and key.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

/**
 * Asks for the car back now (Order/TakeCarImmediately), at the terminal given.
 */
public class PickCarRequest extends BaseRequest {

    @Expose
    @SerializedName("orderNumber")
    public String orderNumber;

    @Expose
    @SerializedName("terminalName")
    public String terminalName;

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
