/*
 * Cached version of the insurance configuration request on the "_1_1" path, with one cache entry
 * for each insuranceType.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class InsuranceConfigRequest extends BaseRequest {

    @Expose
    public int insuranceType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetAPIInsuranceConfig";
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public long getCachePeriod() {
        return -1L;
    }

    /**
     * Appends insuranceType to a fixed prefix, so type 3 is cached under "GetAPIInsuranceConfig3";
     * an unset type gives a key ending in 0.
     */
    @Override
    public String getRequestKey(){
        return "GetAPIInsuranceConfig" + insuranceType;
    }
}
