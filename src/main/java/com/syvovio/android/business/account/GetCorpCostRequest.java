/*
 * Cached account request for "_1_1/GetCorpCost" that sends the company id and keys its cache entry
 * by that id.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCorpCostRequest extends BaseRequest {
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetCorpCost";
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public long getCachePeriod() {
        return -1;
    }

    @Override
    public String getRequestKey() {
        // For example, corpId 7 yields the key "GetCorpCost7", so two different company ids never
        // share an entry.
        return "GetCorpCost" + corpId;
    }

    /**
     * Java name corpId travels as "Corpid" in the JSON.
     */
    @Expose
    @SerializedName("Corpid")
    public int corpId;
}
