/*
 * Asks the GetTripOrders endpoint for one page of trip orders. The page number and page size are
 * ints that are always written to the JSON, as 0 when left unset.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTripOrdersRequest extends BaseRequest {
    @Expose
    @SerializedName("Page")
    public int page;
    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Override
    public String getInterfaceName() {
        return "_1_1/GetTripOrders";
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    /**
     * No caching applies here: a period of 0 and a null key go with isNeedCache returning false.
     */
    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
