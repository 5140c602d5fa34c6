/*
 * Request for the cities of one province through the common _1_1/GetCitysByProvinceID interface,
 * sending the province id and caching nothing.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCitysByProvinceIdRequest extends BaseRequest {
    /**
     * The annotation repeats the Java name, so the key stays "provinceId" even if the field is
     * renamed.
     */
    @SerializedName("provinceId")
    @Expose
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
