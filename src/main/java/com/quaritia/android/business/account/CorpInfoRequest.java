/*
 * Requests one company's information from '_1_1/GetCorpInfo', sending the corp id under the key
 * 'CorpID'; caching is off, with period 0 and a null key.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：我的商旅公司
 */

public class CorpInfoRequest extends BaseRequest {

    /**
     * An int, so an unset id goes out as 0.
     */
    @Expose
    @SerializedName("CorpID")
    public int corpId;

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_1/GetCorpInfo";
    }

    public boolean isNeedCache() {
        return false;
    }

    public long getCachePeriod() {
        return 0;
    }

    public String getRequestKey() {
        return null;
    }

}
