/*
 * Paged request for the train trip list that sends Page and PageSize to the GetTripOrders path as
 * an uncached train call. Its body has the same two keys as NotTravelOrdersRequest and differs
 * only in the path.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripOrdersRequest extends BaseRequest
{
    /**
     * 页数
     */
    @Expose
    @SerializedName("Page")
    public int page;

    /**
     * 页面大小
     */
    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Override
    public BusinessEnum getBusinessType()
    {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName()
    {
        return TrainInterfaceNames.getTripOrdersInterface;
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

    @Override
    public String getRequestKey()
    {
        return null;
    }
}
