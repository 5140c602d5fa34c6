/*
 * Fetches a page of flight orders from "_1_2/GetOrderList1_2", filtered by user, corporation,
 * status or order ID, without caching. pageNumber and pageSize are ints that default to 0 and are
 * always sent, so callers need to set both.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * notTravel defaults to false and createTime to "", so both keys are always written. uid, status
 * and orderId are left out by a default Gson while they are null.
 */
public class OrderListRequest2 extends BaseRequest {
    @SerializedName("UID")
    @Expose
    public String uid;
    /**
     * 企业编号
     */
    @SerializedName("CorpID")
    @Expose
    public int corpId;
    /**
     * 订单状态
     */
    @SerializedName("Status")
    @Expose
    public String status;
    /**
     * 订单编号
     */
    @SerializedName("OrderID")
    @Expose
    public String orderId;
    /**
     * 不需要出行的订单
     */
    @SerializedName("NotTravel")
    @Expose
    public boolean notTravel = false;
    /**
     * 创建时间
     */
    @SerializedName("CreateTime")
    @Expose
    public String createTime = "";
    /**
     * 页码
     */
    @SerializedName("PageNumber")
    @Expose
    public int pageNumber;
    /**
     * 页面大小
     */
    @SerializedName("PageSize")
    @Expose
    public int pageSize;
    /**
     * 排序字段
     */
    @SerializedName("OrderByDesc")
    @Expose
    public ArrayList<String> orderByDesc = new ArrayList<String>();

    /**
     * Seeds the descending sort list with "CreateTime", so each new request sorts by creation time
     * unless the list is changed. Adding "CreateTime" again would list it twice.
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
