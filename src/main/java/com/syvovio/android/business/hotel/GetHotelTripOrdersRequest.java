/*
 * Describes a paged hotel-business request for trip orders. It names the GET_TRIP_ORDERS
 * interface, turns caching off, and carries page and pageSize, which Gson writes as "Page" and
 * "PageSize".
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//获取差旅订单信息
public class GetHotelTripOrdersRequest extends BaseRequest {
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return HotelInterface.GET_TRIP_ORDERS;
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
    /**
     * Neither paging field has an initializer, so each goes out as 0 unless the caller sets it.
     */
    @Expose
    @SerializedName("Page")
    public int page;
    @Expose
    @SerializedName("PageSize")
    public int pageSize;
}
