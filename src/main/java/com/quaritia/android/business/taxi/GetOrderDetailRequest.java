/*
 * Asks GET_ORDER_DETAIL_PATH for an order's detail by order id and phone, both sent as strings.
 * Caching is off, there is no request key, and no sig is carried.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrderDetailRequest extends BaseRequest {
    /**
     * A String here, while CancelOrderTimelyRequest2 sends order_id as a long.
     */
    @Expose
    @SerializedName("order_id")
    public String orderId;
    @Expose
    @SerializedName("phone")
    public String phone;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override
    public String getInterfaceName() {
        return TaxiInterfaces.GET_ORDER_DETAIL_PATH;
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
