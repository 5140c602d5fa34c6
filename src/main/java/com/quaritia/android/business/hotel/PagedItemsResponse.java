/*
 * One page of hotel order items with a page count and a total record count, parsed from the keys
 * Pages, TotalRecordCount and Items.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedItemsResponse extends CacheItem {

    @Expose
    @SerializedName("Pages")
    public int pages;
    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;

    @Expose
    @SerializedName("Items")
    public List<HotelOrderInfo> items;
}
