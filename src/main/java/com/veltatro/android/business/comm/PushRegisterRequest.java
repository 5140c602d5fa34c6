/*
 * Describes a push-client registration request carrying alias, topic and user id, sent under the
 * account business type to the _1_3 registration interface, uncached.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushRegisterRequest extends BaseRequest {

    /**
     * Alias, Topic and UID use capitalised JSON keys, unlike the camelCase keys of most requests
     * here.
     */
    @Expose
    @SerializedName("Alias")
    public String alias;
    @Expose
    @SerializedName("Topic")
    public String topic;
    @Expose
    @SerializedName("UID")
    public String uid;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return InterfaceNames.yunBaRegisterClient;
    }

    /**
     * Caching is off, so the zero period and null key below are not used for lookups.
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
