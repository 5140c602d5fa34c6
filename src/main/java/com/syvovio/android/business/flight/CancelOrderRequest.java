/*
 * Request to cancel a flight order by its id, with an optional reason. It is sent to the
 * CancelOrder interface with caching turned off.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderRequest extends CachedRequest {
    @Expose
    @SerializedName("OrderId")
    public String orderId;  // 订单号
    /**
     * May be left null. By default Gson omits null fields when writing, so the Reason key is then
     * absent from the body.
     */
    @Expose
    @SerializedName("Reason")
    public String reason; //string	N	原因

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/CancelOrder";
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
