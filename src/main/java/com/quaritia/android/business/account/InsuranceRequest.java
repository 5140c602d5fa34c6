/*
 * Requests insurance options from '_1_3/GetInusrance', sending the OTA channel type under the key
 * 'oTAType'.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsuranceRequest extends BaseRequest {
    @Expose
    @SerializedName("oTAType")
    public int otaType;    // OTA渠道类型

    /**
     * Returns the flight business type, not the account type the other requests in this package
     * use.
     */
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    public String getInterfaceName() {
        return "_1_3/GetInusrance";
    }

    public boolean isNeedCache() {
        return false;
    }

    public long getCachePeriod() {
        return 0;
    }

    public String getRequestKey() {
        return null;
    }

}
