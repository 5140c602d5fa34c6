/*
 * Request whose fields and overrides match AppVersionCorpUserQueryRequest one for one: corpId and
 * uid, the common business line, the _1_1/GetAppVersion route, caching off, a zero cache period
 * and a null key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionCorpUserRequest extends BaseRequest {
    /**
     * A primitive int, so an unset corporation id goes out as 0 rather than being left out.
     */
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
        return null;
    }
}
