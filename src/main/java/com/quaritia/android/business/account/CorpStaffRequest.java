/*
 * Pages through a company's staff from '_1_2/GetCorpStaff', sending corp id, page number, page
 * size and a search string; caching is off.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：公司标准出差人
 */

public class CorpStaffRequest extends BaseRequest {

    @Expose
    @SerializedName("CorpID")
    public int corpId;

    @Expose
    @SerializedName("PageNumber")
    public int pageNumber;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    /**
     * Starts as an empty string, so Gson still writes "keys":"" when no search is set; a null here
     * would drop the key under Gson's default.
     */
    @Expose
    @SerializedName("keys")
    public String keys = "";

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_2/GetCorpStaff";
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
