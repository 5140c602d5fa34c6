/*
 * Uses the same interface path as DeliveryTypesRequest, but turns caching on and stores the result
 * under a key built from type.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class CachedDeliveryTypesRequest extends BaseRequest {

    @Expose
    public int type;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetDeliveryTypes";
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public long getCachePeriod() {
        return -1L;
    }

    /**
     * The key is the prefix followed by the int, so type 2 gives "GetDeliveryTypes2" and each type
     * value gets its own cache entry.
     */
    @Override
    public String getRequestKey() {
        return "GetDeliveryTypes" + type;
    }
}
