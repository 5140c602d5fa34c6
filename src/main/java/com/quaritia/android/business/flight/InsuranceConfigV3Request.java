/*
 * Calls "_1_3/GetAPIInsuranceConfig", the 1_3 path beside the 1_1 one used by
 * InsuranceConfigRequest, sending only otaType.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike InsuranceConfigRequest, this request turns caching off and returns a null request key.
 * otaType is an int, so it is always sent, as 0 if unset.
 */
public class InsuranceConfigV3Request extends BaseRequest {

    /**
     * 预约类型
     */
    @SerializedName("oTAType")
    @Expose
    public int otaType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/GetAPIInsuranceConfig";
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
