/*
 * Asks for one page of train orders filtered by date range, pay status, id and status, with every
 * filter sent as text.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrderListRequest extends BaseRequest{
    /**
     * By default Gson omits a String field that is null, so unset filters drop out of the JSON
     * while page and pageSize, being ints, are always written.
     */
    @Expose
    @SerializedName("StartDate")
    public String startDate;

    @Expose
    @SerializedName("EndDate")
    public String endDate;

    @Expose
    @SerializedName("PayStatus")
    public String payStatus;

    @Expose
    @SerializedName("Page")
    public int page;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Expose
    @SerializedName("ID")
    public String id;

    @Expose
    @SerializedName("Status")
    public String status;

    @Override
    public String getInterfaceName() {
        // The path is GetOrdersList, which differs from the GetOrders path of
        // GetTrainOrdersRequest even though the fields match.
        return "_1_1/GetOrdersList";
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
