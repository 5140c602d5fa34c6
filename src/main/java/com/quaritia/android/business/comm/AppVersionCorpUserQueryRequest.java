/*
 * Common-business request carrying a corporation id under corpId and a user id under uid, sent to
 * the _1_1/GetAppVersion route; each override returns a constant, so caching is off, the cache
 * period is zero and no request key is given.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionCorpUserQueryRequest extends BaseRequest {
    @Expose
    @SerializedName("corpId")
    public int corpId;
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
        // Null key, in line with caching being switched off above.
        return null;
    }
}
