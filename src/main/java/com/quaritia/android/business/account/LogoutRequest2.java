/*
 * Logout request for the "_1_1/Logout" interface with no body fields of its own. It is never
 * cached, has no request key and belongs to the account business type.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;

public class LogoutRequest2 extends BaseRequest {
    @Override public String getInterfaceName() {
        return "_1_1/Logout";
    }

    @Override public boolean isNeedCache() {
        return false;
    }

    @Override public long getCachePeriod() {
        return 0;
    }

    @Override public String getRequestKey() {
        return null;
    }

    @Override public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
