/*
 * Builds a request for the "_1_1/GetCorpServerCardList" interface whose body holds only a CorpID
 * number. It is never cached, gives no request key and is filed under the account business type.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpServerCardListRequest extends BaseRequest {
    /**
     * The empty constructor leaves corpId at 0 until a caller assigns it.
     */
    public CorpServerCardListRequest() {
    }

    /**
     * 企业ID
     */
    @Expose
    @SerializedName("CorpID")
    public int corpId;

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
    public String getRequestKey() {
        return null;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
