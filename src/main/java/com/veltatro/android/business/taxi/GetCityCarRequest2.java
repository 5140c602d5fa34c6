/*
 * Sends a rule int and a phone number to the GetCityCar taxi interface under the taxi business
 * type. isNeedCache returns false.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCityCarRequest2 extends BaseRequest {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.GET_CITY_CAR;
    }

    @Expose
    @SerializedName("rule")
    public int rule;

    @Expose
    @SerializedName("phone")
    public String phone;


    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        // One day, 86,400,000 ms.
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public String getRequestKey() {
        return "cityList";
    }
}
