/*
 * Asks "_1_3/GetAPIInsuranceConfig" for the insurance configuration with one parameter, and the
 * overrides turn caching off.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiInsuranceConfigRequest extends BaseRequest {

    /**
     * This field is sent under the key "oTAType", not under the Java field name, and an unset
     * value goes out as 0.
     */
    @Expose
    @SerializedName("oTAType")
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
