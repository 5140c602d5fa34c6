/*
 * Paged result read by Gson: Items holds TrainOrderItemModel entries, alongside TotalRecordCount
 * and Pages.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrdersResponse extends CacheItem
{

    /**
     * 返回的列表
     */
    @Expose
    @SerializedName("Items")
    public List<TrainOrderItemModel> items;

    /**
     * 总记录数
     */
    @Expose
    @SerializedName("TotalRecordCount")
    public int TotalRecordCount;

    /**
     * 总页数
     */
    @Expose
    @SerializedName("Pages")
    public int pages;

    /**
     * The empty body means clearData leaves items and both counts as they were read.
     */
    @Override
    public void clearData()
    {
    }

}
