/*
 * Paged query for "_1_2/GetOrderList1_2": user and company ids, page number and size, status and
 * order id filters, a flag, a creation time and a list of fields to sort descending, all under
 * capitalized JSON keys; caching is off.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderListRequest2 extends BaseRequest {
    @Expose
    @SerializedName("UID")
    public String uid;
    @Expose
    @SerializedName("CorpID")
    public int corpId;
    @Expose
    @SerializedName("PageNumber")
    public int pageNumber;
    @Expose
    @SerializedName("PageSize")
    public int pageSize;
    @Expose
    @SerializedName("Status")
    public String status;
    @Expose
    @SerializedName("OrderID")
    public String orderId;
    /**
     * If the caller leaves them alone, these defaults send false and "".
     */
    @Expose
    @SerializedName("NotTravel")
    public boolean notTravel = false;
    @Expose
    @SerializedName("CreateTime")
    public String createTime = "";
    @Expose
    @SerializedName("OrderByDesc")
    public ArrayList<String> orderByDesc = new ArrayList<String>();

    /**
     * Field initializers run before this constructor body, so the list already exists here; each
     * new request starts with "CreateTime" as its only sort field, and that field stays first if
     * callers add more.
     */
    public OrderListRequest2() {
        orderByDesc.add("CreateTime");
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetOrderList1_2";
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
