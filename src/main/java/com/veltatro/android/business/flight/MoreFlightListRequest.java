/*
 * Query for "_1_3/GetMoreFlightList": the city, date, cabin and airline strings use their field
 * names as JSON keys, while flightSource and flight are written as "FlightSource" and "Flight".
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoreFlightListRequest extends BaseRequest {

    /**
     * Each of these six fields defaults to "", so none of them is null when the caller sets only
     * some.
     */
    @Expose
    public String departCity = "";
    @Expose
    public String arriveCity = "";
    @Expose
    public String departDate = "";
    @Expose
    public String returnDate = "";
    @Expose
    public String cabin = "";
    @Expose
    public String airline = "";
    @Expose
    @SerializedName("FlightSource")
    public int flightSource;
    /**
     * This field has no default, unlike the strings above, so it stays null until set.
     */
    @Expose
    @SerializedName("Flight")
    public String flight;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GetMoreFlightList";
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
