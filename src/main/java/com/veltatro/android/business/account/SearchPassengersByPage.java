/*
 * Paged search request that combines a corporate id, a keyword, a page number and a page size. The
 * overrides disable caching with a zero period and tag it as account business.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchPassengersByPage extends BaseRequest {

    /**
     * name:corpID
     * description: 机构id
     */
    @Expose
    @SerializedName("CorpID")
    public int corpId;

    /**
     * name:keys
     * description: 查询关键字
     */
    @Expose
    @SerializedName("keys")
    public String keyword = "";

    /**
     * name:pageNumber
     * description: 页码
     */
    @Expose
    @SerializedName("PageNumber")
    public int pageNumber;

    /**
     * name:pageSize
     * description: 每页显示个数
     */
    @Expose
    @SerializedName("PageSize")
    public int pageSize;


    /**
     * Construction leaves keyword as an empty string, so it is serialized even when no search text
     * is set, unless it is reassigned to null. CorpID, PageNumber and PageSize start at 0 and are
     * sent as 0 if never assigned, because primitives are never skipped.
     */
    public SearchPassengersByPage() {
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/SearchPassengersByPage";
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
        // No per-request key is supplied.
        return null;
    }
}
