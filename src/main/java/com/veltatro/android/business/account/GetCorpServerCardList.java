/*
 * Request carrying one corporate id under the key CorpID. Its overrides name the interface,
 * disable caching with a zero period and place it under account business.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCorpServerCardList extends BaseRequest {

    /**
     * A primitive int, so an unset id is sent as 0 rather than omitted.
     */
    @Expose
    @SerializedName("CorpID")
    public int corpId;

    public GetCorpServerCardList() {
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCorpServerCardList";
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
