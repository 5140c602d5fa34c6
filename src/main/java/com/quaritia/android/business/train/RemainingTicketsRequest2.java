/*
 * Remaining-ticket search between two stations on a date. It sends from, to and date under
 * lowercase keys of the same names and routes to the SearchRemainingTickets path as an uncached
 * train call. TrainListRequest sends the same three values as From, To and Date to GetTrainList,
 * so the two bodies are not interchangeable.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemainingTicketsRequest2 extends BaseRequest
{
    /**
     * 出发站
     */
    @Expose
    @SerializedName("from")
    public String from;

    /**
     * 到达站
     */
    @Expose
    @SerializedName("to")
    public String to;

    /**
     * 出发日期
     */
    @Expose
    @SerializedName("date")
    public String date;

    @Override
    public BusinessEnum getBusinessType()
    {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName()
    {
        return TrainInterfaceNames.searchRemainingTicketsInterface;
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
