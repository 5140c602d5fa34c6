/*
 * Request that deletes the deliver record whose id it carries, through the account interface
 * _1_1/DeleteDeliver, without caching or a request key.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class DeleteDeliverRequest2 extends BaseRequest {
    /**
     * A primitive int, so if it is never set the id is sent as 0 rather than left out.
     */
    @Expose
    public int deliverId;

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
