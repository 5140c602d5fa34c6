/*
 * A CacheItem page of flight orders: the "orderLists" object plus the total page count from
 * "Pages".
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderListPageResponse extends CacheItem {
    /**
     * OrderListResultResponse reads the same "orderLists" key into a FlightOrderPage instead.
     */
    @SerializedName("orderLists")
    @Expose
    public FlightOrderList orderList;
    /**
     * 总页数
     */
    @SerializedName("Pages")
    @Expose
    public int pageCount;

    @Override
    public void clearData() {

    }
}
