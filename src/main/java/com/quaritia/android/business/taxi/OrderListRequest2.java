/*
 * Pages through a customer's taxi orders at ORDER_LIST_PATH, filtered by pay status and an order
 * id filter, and signed with a sig. Caching is off and there is no request key.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderListRequest2 extends BaseRequest {
    @Expose
    @SerializedName("tp_customer_phone")
    public String customerPhone;
    /**
     * Page index and page size are plain ints sent as given, and both stay 0 if never set.
     */
    @Expose
    @SerializedName("page_index")
    public int pageIndex;
    @Expose
    @SerializedName("page_size")
    public int pageSize;
    @Expose
    @SerializedName("order_pay_status")
    public int orderPayStatus;
    /**
     * Written under the exact key "order_id_fliter", whose spelling differs from the Java field
     * name.
     */
    @Expose
    @SerializedName("order_id_fliter")
    public String orderIdFilter;
    // /_1_3/OrderList
    @Expose
    @SerializedName("sig")
    public String sig;

    @Override public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override public String getInterfaceName() {
        return TaxiInterfaces.ORDER_LIST_PATH;
    }

    @Override public boolean isNeedCache() {
        return false;
    }

    @Override public long getCachePeriod() {
        return 0;
    }

    @Override public String getRequestKey() {
        return null;
    }
}
