/*
 * Asks the server to cancel one train order, identified by OrderID and carrying a free-text
 * reason. The overrides set the endpoint path and mark the call as uncached.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderRequest extends BaseRequest{
    /**
     * 订单号
     */
    @Expose
    @SerializedName("OrderID")
    public String orderID;

    /**
     * 取消理由
     */
    @Expose
    @SerializedName("CancelReason")
    public String cancelReason;

    @Override
    public String getInterfaceName() {
        return "_1_1/CancelOrder";
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    /**
     * Each cancel is sent without caching: isNeedCache is false, the period is 0 and the key is
     * null.
     */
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
