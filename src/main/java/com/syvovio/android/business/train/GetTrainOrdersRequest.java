/*
 * Uses the same filters and paging as GetOrderListRequest but is posted to GetOrders. String
 * filters left null are dropped under Gson's defaults, while page and pageSize are always sent.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTrainOrdersRequest extends BaseRequest{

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

    /**
     * The field is spelled Id with a capital I, while the wire key is ID; code that sets this
     * filter has to use the exact Java name.
     */
    @Expose
    @SerializedName("ID")
    public String Id;

    @Expose
    @SerializedName("Status")
    public String status;


    @Override
    public String getInterfaceName() {
        return "_1_1/GetOrders";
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
