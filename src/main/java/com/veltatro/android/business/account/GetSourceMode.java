/*
 * Request that sends no body fields of its own. Its overrides name the interface, disable caching
 * with a zero period and mark it as account business.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

public class GetSourceMode extends BaseRequest {

    /**
     * Nothing has to be set before sending.
     */
    public GetSourceMode() {
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/GetSourceMode";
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
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
