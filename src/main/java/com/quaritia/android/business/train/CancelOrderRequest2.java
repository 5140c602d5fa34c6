/*
 * Request body for cancelling a train order. Gson writes orderId and cancelReason under the keys
 * OrderID and CancelReason. The overrides tag it as a train call to the cancel-order path, with
 * caching switched off.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderRequest2 extends BaseRequest
{
    /**
     * 订单编号
     */
    @Expose
    @SerializedName("OrderID")
    public String orderId;

    /**
     * 取消原因
     */
    @Expose
    @SerializedName("CancelReason")
    public String cancelReason;

    @Override
    public BusinessEnum getBusinessType()
    {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName()
    {
        return TrainInterfaceNames.cancelOrderInterface;
    }

    @Override
    public boolean isNeedCache()
    {
        return false;
    }

    @Override
    public long getCachePeriod()
    {
        return 0;
    }

    /**
     * Returns a null key, consistent with isNeedCache returning false; among these requests only
     * SearchCheciRequest2 builds a key, and it is also the only one that caches.
     */
    @Override
    public String getRequestKey()
    {
        return null;
    }
}
