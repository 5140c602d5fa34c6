/*
 * Request for one page of the customer's orders, filtered by order id and pay status; the
 * overrides report the API_TAXI_ORDER_LIST path and the taxi business type, with no cache key,
 * caching off and a zero cache period.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderListRequest extends BaseRequest {

    @Expose
    @SerializedName("order_id_fliter")
    public String orderIdFliter;

    @Expose
    @SerializedName("order_pay_status")
    public int orderPayStatus;

    /**
     * These ints default to 0, so page_index, page_size and order_pay_status go out as 0 unless
     * the caller sets them.
     */
    @Expose
    @SerializedName("page_index")
    public int pageIndex;

    @Expose
    @SerializedName("page_size")
    public int pageSize;

    @Expose
    @SerializedName("tp_customer_phone")
    public String tpCustomerPhone;

    @Expose
    @SerializedName("sig")
    public String sig;

    @Override
    public String getInterfaceName() {
        return TaxiInterface.API_TAXI_ORDER_LIST;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getRequestKey() {
        return null;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }
}
