/*
 * Station-to-station search for a date that sends From, To and Date to the GetTrainList path as an
 * uncached train call. RemainingTicketsRequest2 sends the same three inputs under lowercase keys
 * instead.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 站站余票搜索
 *
 */
public class TrainListRequest extends BaseRequest
{
    /**
     * 出发站
     */
    @Expose
    @SerializedName("From")
    public String from;

    /**
     * 到达站
     */
    @Expose
    @SerializedName("To")
    public String to;

    /**
     * 出发日期
     */
    @Expose
    @SerializedName("Date")
    public String date;

    @Override
    public BusinessEnum getBusinessType()
    {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName()
    {
        return TrainInterfaceNames.getTrainListInterface;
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
     * Returns a null key, consistent with isNeedCache returning false.
     */
    @Override
    public String getRequestKey()
    {
        return null;
    }
}
