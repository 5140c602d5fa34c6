/*
 * The same GetAppVersion call as GetAppVersionRequest2, with a company id added; both ids go under
 * lower-case keys, and nothing is cached or keyed.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAppVersionWithCorpRequest extends BaseRequest {
    /**
     * A primitive int, so if no company id is set it goes out as 0.
     */
    @Expose
    @SerializedName("corpId")
    public int corpId;
    @Expose
    @SerializedName("uid")
    public String uid;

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
