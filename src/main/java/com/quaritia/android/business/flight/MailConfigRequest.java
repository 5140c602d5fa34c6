/*
 * Asks "_1_1/GetAPIMailConfig" for the mailing options of one configType, without caching.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class MailConfigRequest extends BaseRequest {

    /**
     * InsuranceConfigRequest has the same field, but here caching is off and getRequestKey returns
     * null, so configType plays no part in any key.
     */
    @Expose
    public int configType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetAPIMailConfig";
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
