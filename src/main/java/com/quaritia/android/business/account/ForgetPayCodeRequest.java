/*
 * Parameterless request that calls '_1_3/GenForgetPayCode' for the forgotten payment password
 * flow; it sends no fields and caching is off.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;

public class ForgetPayCodeRequest extends BaseRequest {

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_3/GenForgetPayCode";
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
