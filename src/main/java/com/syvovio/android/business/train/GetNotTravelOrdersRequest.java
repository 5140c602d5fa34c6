/*
 * Asks the GetNotTravelOrders endpoint for one page of orders; Page selects the page and PageSize
 * sets how many items it holds.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetNotTravelOrdersRequest extends BaseRequest{
    /**
     * Both fields are ints, so if they are left unset, Gson writes 0 rather than leaving the keys
     * out.
     */
    @Expose
    @SerializedName("Page")
    public int page;
    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Override
    public String getInterfaceName() {
        return "_1_1/GetNotTravelOrders";
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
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
