/*
 * Paging request: Gson writes pageIndex and pageSize as JSON numbers under those keys; both are
 * ints that stay 0 when unset, so the caller must set pageIndex to 1 or more for the first page.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

/**
 * A page of the user's parking orders (Order/FindOrderList); pageIndex counts from 1.
 */
public class ParkDetailRequest extends BaseRequest {

    @Expose
    @SerializedName("pageIndex")
    public int pageIndex;

    /**
     * Number of orders per page; left unset it is sent as 0.
     */
    @Expose
    @SerializedName("pageSize")
    public int pageSize;

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return null;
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
