/*
 * Requests a company's departments from '_1_1/GetCorpCost' by corp id, with caching on and a
 * period of -1 rather than the 0 used by uncached requests.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 根据企业ID获取部门信息
 * 
 */

public class CorpCostRequest extends BaseRequest {
    @Expose
    @SerializedName("Corpid")
    public int corpId;

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_1/GetCorpCost";
    }

    public boolean isNeedCache() {
        return true;
    }

    public long getCachePeriod() {
        return -1;
    }

    /**
     * One key per company, e.g. corpId 42 gives "GetCorpCost42".
     */
    public String getRequestKey() {
        return "GetCorpCost" + corpId;
    }

}
