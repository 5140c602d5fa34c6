/*
 * Query for train travel information that uses the same paging and filter keys as
 * OrdersListRequest: Page, PageSize, StartDate, EndDate, ID, PayStatus and Status. It is sent to
 * the GetOrders path as a train call, with caching off and no request key built.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 查询火车票出行信息
 *
 */
public class OrdersRequest extends BaseRequest
{
    /**
     * 页数
     */
    @Expose
    @SerializedName("Page")
    public int page;

    /**
     * 页面大小
     */
    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    /**
     * 开始日期
     */
    @Expose
    @SerializedName("StartDate")
    public String startDate;

    /**
     * 终止日期
     */
    @Expose
    @SerializedName("EndDate")
    public String endDate;

    /**
     * 订单编号
     */
    @Expose
    @SerializedName("ID")
    public String id;

    /**
     * 支付状态
     */
    @Expose
    @SerializedName("PayStatus")
    public String payStatus;

    /**
     * 订单状态
     */
    @Expose
    @SerializedName("Status")
    public String status;

    @Override
    public BusinessEnum getBusinessType()
    {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    /**
     * Apart from this path, the serialized body matches that of OrdersListRequest.
     */
    @Override
    public String getInterfaceName()
    {
        return TrainInterfaceNames.getOrdersInterface;
    }

    @Override
    public boolean isNeedCache()
    {
        return false;
    }

    @Override
    public long getCachePeriod()
    {
        return 0;
    }

    @Override
    public String getRequestKey()
    {
        return null;
    }
}
