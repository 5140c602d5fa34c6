/*
 * Holds the signed-in user's summary counts as decoded from a JSON reply, with each int field
 * filled from the key named in its @SerializedName. A key absent from the reply leaves its field
 * at 0.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：登陆后个人中心信息汇总 ,BizSummaryRequest
 */

public class AccountSummaryResponse extends CacheItem {

    /**
     * 未处理的订单
     */
    @Expose
    @SerializedName("FlightOrdersPending")
    public int flightOrdersPending;
    /**
     * 机票订单总数
     */
    @Expose
    @SerializedName("FlightOrdersTotal")
    public int flightOrdersTotal;
    /**
     * 未处理的酒店订单
     */
    @Expose
    @SerializedName("HotelOrdersPending")
    public int hotelOrdersPending;
    /**
     * 酒店订单总数
     */
    @Expose
    @SerializedName("HotelOrdersTotal")
    public int hotelOrdersTotal;

    /**
     * 常用出行人信息
     */
    @Expose
    @SerializedName("CommonNamesTotal")
    public int commonNamesTotal;

    /**
     * 常用出行人信息（完善度250以上）
     */
    @Expose
    @SerializedName("CommonNamesDetailed")
    public int commonNamesDetailed;

    /**
     * Leaves every field as it is, so the counts survive a call.
     */
    public void clearData() {

    }
}
