/*
 * Describes an app-version request that can name one user, several users, or both, plus a
 * corporation. It is sent as common business to the app-version interface and not cached.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionUsersRequest extends BaseRequest{
    /**
     * Single user id, under the JSON key uId.
     */
    @SerializedName("uId")
    @Expose
    public String userId;
    /**
     * Several user ids under uIds, a key that differs from the single-id key only by its trailing
     * s.
     */
    @SerializedName("uIds")
    @Expose
    public String[] userIds;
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
     * No caching, so the period and request key that follow are 0 and null.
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
