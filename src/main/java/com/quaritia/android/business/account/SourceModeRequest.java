/*
 * Request to the "_1_4/GetSourceMode" interface with no body fields of its own. It is never
 * cached, has no request key and belongs to the account business type.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;

public class SourceModeRequest extends BaseRequest {

    @Override public String getInterfaceName() {
        return "_1_4/GetSourceMode";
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
