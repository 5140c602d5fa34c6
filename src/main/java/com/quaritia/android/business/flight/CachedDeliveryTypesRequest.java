/*
 * Requests the delivery types of one corporation from "_1_1/GetDeliveryTypes", with caching on and
 * a key built from corpId.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class CachedDeliveryTypesRequest extends BaseRequest {

    @Expose
    public int corpId;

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

    @Override
    public String getRequestKey() {
        // The key is the fixed prefix plus corpId, so corpId 1024 gives "GetDeliveryTypes1024" and
        // each corporation gets its own key.
        return "GetDeliveryTypes" + corpId;
    }
}
