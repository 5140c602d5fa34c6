/*
 * Carries the fields of a new parking order under fixed JSON keys, and fills BaseRequest's hooks
 * with constant overrides: caching off, a one-day period and a fixed request key.
 */
package com.quaritia.android.business.epark;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateOrderRequest extends BaseRequest {

    @SerializedName("airportCode")
    @Expose
    public String airportCode;
    /**
     * Primitive int, so an unset id is sent as 0 rather than left out of the JSON.
     */
    @SerializedName("costsAttributableId")
    @Expose
    public int costsAttributableId;
    @SerializedName("costsAttributableName")
    @Expose
    public String costsAttributableName;
    @SerializedName("mobileNumber")
    @Expose
    public String mobileNumber;
    @SerializedName("terminalName")
    @Expose
    public String terminalName;
    @SerializedName("carBrandNumber")
    @Expose
    public String carBrandNumber;
    @SerializedName("reserveParkingTime")
    @Expose
    public String reserveParkingTime;
    @SerializedName("flightNumber")
    @Expose
    public String flightNumber;
    @SerializedName("remark")
    @Expose
    public String remark;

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

    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000, one day in milliseconds; the int product stays
     * well below Integer.MAX_VALUE before it widens to long.
     */
    @Override
    public long getCachePeriod() {
        return 24 * 60 * 60 * 1000;
    }

    /**
     * Fixed literal, so every instance yields the same key whatever its field values.
     */
    @Override
    public String getRequestKey() {
        return "CreatOrder";
    }
}
