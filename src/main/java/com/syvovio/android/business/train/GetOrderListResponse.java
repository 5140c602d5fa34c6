/*
 * One page of train orders, each parsed as a TrainOrderListItemModel, with Pages and
 * TotalRecordCount read alongside the Items list.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetOrderListResponse extends CachedResponse{

    /**
     * 总的页数
     */
    @Expose
    @SerializedName("Pages")
    public int pages;

    /**
     * 总的列表长度
     */
    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;

    /**
     * 列表的集合
     */
    @Expose
    @SerializedName("Items")
    public List<TrainOrderListItemModel> items;
}
