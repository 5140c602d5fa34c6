/*
 * Request for the common _1_1/GetAppVersion interface that sends only the user id; it is never
 * cached. GetAppVersionWithCorpRequest calls the same interface with a company id added.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAppVersionRequest2 extends BaseRequest {
    /**
     * The key is the lower-case "uid", the same as the Java name.
     */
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
