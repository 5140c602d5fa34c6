/*
 * Sends corpUserId and chinaUmsUid under the keys "a" and "b" to the
 * "_1_1/UpdateCropUserBaseByChinaUMSUID" interface. It is never cached and belongs to the account
 * business type.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateCorpUserBaseRequest extends BaseRequest {
    @Expose
    @SerializedName("a")
    public String corpUserId;
    /**
     * Only the annotations tie these fields to "a" and "b", so renaming the Java fields leaves the
     * body unchanged.
     */
    @Expose
    @SerializedName("b")
    public String chinaUmsUid;

    @Override
    public String getInterfaceName() {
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
    public String getRequestKey() {
        return null;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
