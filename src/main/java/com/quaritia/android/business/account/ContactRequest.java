/*
 * Fetches one contact by index from '_1_1/GetContact' and, unlike most requests here, turns
 * caching on.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class ContactRequest extends BaseRequest {

    @Expose
    public int contactIndex;

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_1/GetContact";
    }

    public boolean isNeedCache() {
        return true;
    }

    public long getCachePeriod() {
        return -1;
    }

    /**
     * Builds a per-index key so different contacts cache separately, e.g. contactIndex 3 gives
     * "GetContact3".
     */
    public String getRequestKey() {
        return "GetContact" + contactIndex;
    }

}
