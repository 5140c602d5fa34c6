/*
 * Request that looks up one city by its numeric ID under the common business type, with every
 * caching hook opted out.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 *  根据城市ID获取城市相关信息
 *
 */
public class GetCityRequest extends BaseRequest
{
    @Expose
    public int ID;

    /*
     *(non-Javadoc)
     * @see com.syvovio.android.api.BaseRequest#getBusinessType()
     */
    @Override
    public BusinessEnum getBusinessType()
    {
        return BusinessEnum.BUSINESS_COMMON;
    }

    /*
     *(non-Javadoc)
     * @see com.syvovio.android.api.BaseRequest#getInterfaceName()
     */
    @Override
    public String getInterfaceName()
    {
        // Interface name string this request is sent under; changing it changes which remote
        // operation receives the ID.
        return "_1_1/GetCity";
    }

    /*
     *(non-Javadoc)
     * @see com.syvovio.android.api.BaseRequest#isNeedCache()
     */
    @Override
    public boolean isNeedCache()
    {
        // Caching is off, and the zero period and null key below are the matching values.
        return false;
    }

    /*
     *(non-Javadoc)
     * @see com.syvovio.android.api.BaseRequest#getCachePeriod()
     */
    @Override
    public long getCachePeriod()
    {
        return 0;
    }

    /*
     *(non-Javadoc)
     * @see com.syvovio.android.api.BaseRequest#getRequestKey()
     */
    @Override
    public String getRequestKey()
    {
        return null;
    }
}
