/*
 * Describes an app-version request keyed by distribution channel, sent as common business to the
 * app-version interface without caching.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionChannelRequest extends BaseRequest{

    /**
     * Holds the channel identifier the server matches a version against; it is a free string with
     * no validation here.
     */
    @SerializedName("channel")
    @Expose
    public String channel;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }


    @Override
    public String getInterfaceName() {
        return InterfaceNames.appVersion;
    }

    /**
     * Each call goes to the server, since caching is declined and period and key are left empty.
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
