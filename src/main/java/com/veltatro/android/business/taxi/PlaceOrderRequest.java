/*
 * Carries a new taxi order under the taxi business type: start and destination names, order type
 * and time, city ID and customer phone, all as Strings under snake_case keys. It is not cached,
 * with a zero period and a null request key.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 打车：下单请求
 */
public class PlaceOrderRequest extends BaseRequest {

    @Expose
    @SerializedName("start_loc")
    public String startLoc; // 起始地点名称

    @Expose
    @SerializedName("dest_loc")
    public String destLoc;  // 目的地地点名称

    @Expose
    @SerializedName("order_type")
    public String orderType;    // 订单类型

    /**
     * order_time and city_id are Strings, so whatever format the caller writes is sent unchanged.
     */
    @Expose
    @SerializedName("order_time")
    public String orderTime;    // 预约单时间

    @Expose
    @SerializedName("city_id")
    public String cityId;    // 城市 ID

    @Expose
    @SerializedName("tp_customer_phone")
    public String tpCustomerPhone;  // 下单手机号

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    /**
     * The interface name here is PLACE_ORDER; the server endpoint
     * is chosen by this value.
     */
    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.PLACE_ORDER;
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
}
