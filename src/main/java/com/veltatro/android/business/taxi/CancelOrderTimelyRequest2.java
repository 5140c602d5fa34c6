/*
 * Carries the fields of a taxi order cancellation, which Gson serializes under the snake_case keys
 * given in @SerializedName, and routes them through the taxi business type to the
 * CancelOrderTimely interface. It is not cached: isNeedCache is false, the period is zero and the
 * request key is null.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 打车：取消订单请求
 */
public class CancelOrderTimelyRequest2 extends BaseRequest {

    @Expose
    @SerializedName("tp_customer_phone")
    public String tpCustomerPhone;  // 请求取消订单时的手机号码

    @Expose
    @SerializedName("sig")
    public String sig;  // 请求取消订单的签名

    /**
     * This is a long rather than the String order IDs in the other taxi requests, so it goes into
     * the JSON as a number, and as 0 when left unset.
     */
    @Expose
    @SerializedName("order_id")
    public long orderId;    // 订单ID

    @Expose
    @SerializedName("order_provider")
    public int orderProvider;   // 服务商ID

    @Expose
    @SerializedName("reason")
    public String reason;  // 取消订单原因

    @Expose
    @SerializedName("reason_code")
    public int reasonCode;  // 取消订单原因码

    /**
     * A primitive boolean, so Gson always writes it, as false unless it is set.
     */
    @Expose
    @SerializedName("force")
    public boolean force;  // 是否为强制取消

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.CANCEL_ORDER_TIMELY;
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
