/*
 * Describes an app-version request identified by user and corporation, sent as common business to
 * the app-version interface and never cached.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionRequest extends BaseRequest{
    /**
     * The user id goes out under the JSON key uid as a string.
     */
    @SerializedName("uid")
    @Expose
    public String uid;
    /**
     * The corporation id is an int, so when unset it goes out as 0 rather than being omitted.
     */
    @SerializedName("corpId")
    @Expose
    public int corpId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return InterfaceNames.appVersion;
    }

    /**
     * Caching is off, so the following 0 period and null key are not consulted for reuse.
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
