/*
 * Looks up one train number on a travel date through the SearchCheci path. It is the only request
 * here that turns caching on, with a cache key built from the train number and the date.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchCheciRequest2 extends BaseRequest
{

    /**
     * 车次
     */
    @Expose
    @SerializedName("CheCi")
    public String cheCi;

    /**
     * 出行日期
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
        return TrainInterfaceNames.searchCheciInterface;
    }

    @Override
    public boolean isNeedCache()
    {
        return true;
    }

    @Override
    public long getCachePeriod()
    {
        // 24 * 3600 * 1000 is computed in int as 86,400,000, one day in milliseconds, and is then
        // widened to long. Scaling the factor past about 24 days would overflow the int product
        // before the widening happens.
        return 24 * 3600 * 1000;
    }

    @Override
    public String getRequestKey()
    {
        // The parts are concatenated with no separator; for example, cheCi "G1" with date "d"
        // gives "SearchCheciG1d". A null field appears in the key as the text null.
        return "SearchCheci" + cheCi + date;
    }
}
