/*
 * Request body for cancelling a taxi order, sent to CANCEL_ORDER_TIMELY_PATH under the taxi
 * business type and not cached. Each field is written under the snake_case JSON key named in its
 * annotation.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderTimelyRequest2 extends BaseRequest {
    /**
     * Held as a long here, while the other order requests in this package hold order_id as a
     * String.
     */
    @Expose
    @SerializedName("order_id")
    public long orderId;
    @Expose
    @SerializedName("order_provider")
    public int orderProvider;
    @Expose
    @SerializedName("tp_customer_phone")
    public String phone;
    @Expose
    @SerializedName("reason_code")
    public int reasonCode;
    @Expose
    @SerializedName("reason")
    public String reason;
    /**
     * Sent as a JSON boolean and stays false unless a caller sets it.
     */
    @Expose
    @SerializedName("force")
    public boolean force;

    // /_1_3/CancelOrderTimely
    @Expose
    @SerializedName("sig")
    public String sig;

    @Override public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TAXI;
    }

    @Override public String getInterfaceName() {
        return TaxiInterfaces.CANCEL_ORDER_TIMELY_PATH;
    }

    @Override public boolean isNeedCache() {
        return false;
    }

    @Override public long getCachePeriod() {
        return 0;
    }

    /**
     * No cache key is given, alongside a false isNeedCache and a zero period.
     */
    @Override public String getRequestKey() {
        return null;
    }
}
