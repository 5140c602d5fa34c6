/*
 * Requests insurance configuration for one configType from "_1_1/GetAPIInsuranceConfig", with
 * caching on and one key per type.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class InsuranceConfigRequest extends BaseRequest {

    @Expose
    public int configType;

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

    @Override
    public String getRequestKey() {
        // configType 2 gives "GetAPIInsuranceConfig2", so two different types never share a key.
        return "GetAPIInsuranceConfig" + configType;
    }
}
