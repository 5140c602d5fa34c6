package com.quaritia.android.business.train;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询火车票订单
 *
 */
public class OrdersListResponse extends CacheItem
{
    /**
     * 总记录数
     */
    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;

    /**
     * 总页数
     */
    @Expose
    @SerializedName("Pages")
    public int pages;

    /**
     * 返回的列表
     */
    @Expose
    @SerializedName("Items")
    public List<TrainOrderListItemModel> items;
}
