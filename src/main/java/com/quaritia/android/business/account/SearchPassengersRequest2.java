/*
 * Asks the "_1_3/SearchPassengersByPage" interface for one page of a company's passengers, with
 * page size, page number and a search keyword. It is never cached and belongs to the account
 * business type.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchPassengersRequest2 extends BaseRequest {

    /**
     * After construction corpId, pageSize and pageNumber are 0 until assigned, while keys already
     * holds a non-null string, so the body always has a keyword field.
     */
    public SearchPassengersRequest2() {
    }

    /**
     * 公司ID
     */
    @Expose
    @SerializedName("CorpID")
    public int corpId;

    /**
     * 页大小
     */
    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    /**
     * 当前页
     */
    @Expose
    @SerializedName("PageNumber")
    public int pageNumber;

    /**
     * 搜索关键字
     */
    @Expose
    @SerializedName("keys")
    public String keys = "";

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
    public String getRequestKey() {
        return null;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
