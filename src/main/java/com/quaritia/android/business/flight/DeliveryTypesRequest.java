/*
 * Calls the same "_1_1/GetDeliveryTypes" interface as CachedDeliveryTypesRequest but carries no
 * fields of its own. It does not cache, and its request key is null.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;

public class DeliveryTypesRequest extends BaseRequest {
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
