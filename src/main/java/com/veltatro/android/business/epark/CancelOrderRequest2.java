/*
 * Request body for cancelling one parking order: Gson writes its single field under the key
 * "orderNumber", and every BaseRequest hook here returns null, false or 0, so the class gives no
 * business type, interface name, caching or request key.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

/**
 * Cancels a parking order (Order/CancelOrder), named by its order number.
 */
public class CancelOrderRequest2 extends BaseRequest {

    @Expose
    @SerializedName("orderNumber")
    public String orderNumber;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return null;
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
