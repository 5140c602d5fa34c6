/*
 * Sends a flight number, subClass, airport, departDate and miutripGuid to
 * "_1_3/CanSellPriceTicket" with caching off. Its JSON keys are camelCase and are set explicitly
 * by @SerializedName.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CanSellPriceTicketRequest2 extends BaseRequest {
    @Expose
    @SerializedName("flight")
    public String flight;
    @Expose
    @SerializedName("subClass")
    public String subClass;
    @Expose
    @SerializedName("airport")
    public String airport;
    /**
     * departDate is a plain string, so its date format is whatever the caller writes.
     */
    @Expose
    @SerializedName("departDate")
    public String departDate;
    @Expose
    @SerializedName("miutripGuid")
    public String miutripGuid;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/CanSellPriceTicket";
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
