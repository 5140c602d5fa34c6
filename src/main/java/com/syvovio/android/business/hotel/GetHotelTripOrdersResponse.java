/*
 * Holds a paged trip-order result that Gson reads from JSON: the total record and page counts,
 * plus TravelHotelItemModel entries under "Items".
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//差旅订单数据模型
public class GetHotelTripOrdersResponse extends CachedResponse{

    @Expose
    @SerializedName("TotalRecordCount")
    public int totalRecordCount;

    @Expose
    @SerializedName("Pages")
    public int pages;
    /**
     * Stays null when the JSON has no "Items" key.
     */
    @Expose
    @SerializedName("Items")
    public List<TravelHotelItemModel>items;

}
