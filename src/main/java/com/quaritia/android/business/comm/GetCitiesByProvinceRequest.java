/*
 * Common-business request sending provinceId to _1_1/GetCitysByProvinceID, with caching off, a
 * zero cache period and a null request key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCitiesByProvinceRequest extends BaseRequest {
    /**
     * A primitive int, so an unset province goes out as 0 rather than being left out.
     */
    @Expose
    @SerializedName("provinceId")
    public int provinceId;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCitysByProvinceID";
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
