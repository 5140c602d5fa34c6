/*
 * Paged request for train orders not yet travelled. Gson sends page and pageSize as Page and
 * PageSize, and the overrides route it to the GetNotTravelOrders path as a train call with no
 * caching.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotTravelOrdersRequest extends BaseRequest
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
        return TrainInterfaceNames.getNotTravelOrdersInterface;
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
     * No key is formed from page and pageSize, so separate pages have no cache identity of their
     * own.
     */
    @Override
    public String getRequestKey()
    {
        return null;
    }
}
