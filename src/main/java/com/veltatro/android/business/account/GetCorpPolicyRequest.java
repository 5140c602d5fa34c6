/*
 * Request that fetches a corporate policy by id. Unlike the other requests here, it can be cached
 * for a day under a key built for each policy.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCorpPolicyRequest extends BaseRequest {

    /**
     * A boxed Boolean that isNeedCache unboxes, so it must not be set to null; set it to false to
     * skip the cache.
     */
    public Boolean cacheEnabled = true;

    @Expose
    @SerializedName("policyid")
    public int policyId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCorpPolicy";
    }

    @Override
    public boolean isNeedCache() {
        return cacheEnabled;
    }

    @Override
    public long getCachePeriod() {
        // 24 * 3600 * 1000 = 86,400,000 ms, which is one day.
        return 24 * 3600 * 1000;
    }

    @Override
    public String getRequestKey() {
        // One key per policy; for example, policyId 7 gives "CorpPolicy7".
        return "CorpPolicy" + policyId;
    }
}
