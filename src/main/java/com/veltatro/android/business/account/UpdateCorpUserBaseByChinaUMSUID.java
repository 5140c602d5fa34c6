/*
 * Request sending two identity strings, userIdentity and umsUid. Caching is off, and the business
 * type is account.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class UpdateCorpUserBaseByChinaUMSUID extends BaseRequest {

    /**
     * name:userIdentity
     * description: 用户身份标识
     */
    @Expose
    public String userIdentity;

    /**
     * name:umsUid
     * description: 银联uid
     */
    @Expose
    public String umsUid;

    /**
     * Neither field has SerializedName, so under the default naming policy the JSON keys are the
     * field names themselves.
     */
    public UpdateCorpUserBaseByChinaUMSUID() {
    }

    @Override
    public String getInterfaceName() {
        // Returns a fixed string, so every instance goes to the same interface.
        return "_1_1/UpdateCropUserBaseByChinaUMSUID";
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
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
