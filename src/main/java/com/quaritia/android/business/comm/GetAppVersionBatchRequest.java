/*
 * Batch form of the app-version request: an array of user ids under uIds alongside the corporation
 * id and a single id under uId, sent to _1_1/GetAppVersion with caching off, a zero period and a
 * null key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAppVersionBatchRequest extends BaseRequest {
    @Expose
    @SerializedName("uIds")
    public String[] userIds;
    @Expose
    @SerializedName("corpId")
    public int corpId;
    /**
     * The key is uId with a capital I, unlike the lower-case uid used by the single-user requests.
     */
    @Expose
    @SerializedName("uId")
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
