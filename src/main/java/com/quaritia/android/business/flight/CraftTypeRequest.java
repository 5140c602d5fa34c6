/*
 * Asks "_1_1/GetCraftType" for aircraft-type data for one craftCode, without caching.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class CraftTypeRequest extends BaseRequest {

    /**
     * Sent under the key craftCode. A default Gson leaves it out of the JSON while it is null.
     */
    @Expose
    public String craftCode;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCraftType";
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
