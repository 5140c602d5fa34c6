/*
 * App-version request carrying only a user id under uid; like the other app-version requests it
 * targets the common business line and _1_1/GetAppVersion, turns caching off and returns a null
 * key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAppVersionRequest2 extends BaseRequest {
    /**
     * No corpId is sent, unlike AppVersionCorpUserRequest.
     */
    @Expose
    @SerializedName("uid")
    public String userId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetAppVersion";
    }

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
