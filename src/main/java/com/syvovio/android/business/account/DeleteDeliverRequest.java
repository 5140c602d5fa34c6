/*
 * Asks the account interface to delete the deliver entry whose id is in AddID. With no
 * @SerializedName, the JSON key is the field name, AddID. Caching is off.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class DeleteDeliverRequest extends BaseRequest {

    @Expose
    public int AddID;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/DeleteDeliver";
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

}
