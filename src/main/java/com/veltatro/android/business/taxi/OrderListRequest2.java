/*
 * Requests one page of taxi orders from the OrderList interface, filtered by customer phone, an
 * order ID and a payment status, and sent with a sig value. isNeedCache returns false, the period
 * is 0 and the key is null.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 打车：订单列表请求
 */
public class OrderListRequest2 extends BaseRequest {

    @Expose
    @SerializedName("sig")
    public String sig;

    @Expose
    @SerializedName("tp_customer_phone")
    public String tpCustomerPhone;  // 下单手机号

    /**
     * The JSON key is spelled "order_id_fliter"; changing it would change the JSON, while the Java
     * name orderIdFilter never appears there.
     */
    @Expose
    @SerializedName("order_id_fliter")
    public String orderIdFilter;    // 筛选订单ID

    @Expose
    @SerializedName("order_pay_status")
    public int orderPayStatus;   // 支付状态

    /**
     * pageIndex and pageSize are ints, so each goes out as 0 when not set.
     */
    @Expose
    @SerializedName("page_index")
    public int pageIndex;   // 页码

    @Expose
    @SerializedName("page_size")
    public int pageSize;    // 每页个数

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.ORDER_LIST;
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
