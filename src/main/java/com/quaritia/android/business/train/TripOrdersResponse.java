/*
 * Paged result read by Gson: Items holds TrainTripOrdersDTO entries, alongside Pages and
 * TotalRecordCount.
 */
package com.quaritia.android.business.train;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike OrdersResponse, it does not override clearData, and it names its count field
 * totalRecordCount; the JSON key is the same in both.
 */
public class TripOrdersResponse extends CacheItem
{

    /**
     * 列表数据
     */
    @Expose
    @SerializedName("Items")
    public List<TrainTripOrdersDTO> items;

    /**
     * 页数
     */
    @Expose
    @SerializedName("Pages")
    public int pages;

    /**
     * 总记录数
     */
    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;
}
