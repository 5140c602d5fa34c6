/*
 * Submits a refund application to "_1_1/SaveApplyRefund": an order id, the selected passengers, a
 * remark and a refund type, all under camelCase keys.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveApplyRefundRequest2 extends BaseRequest {
    @Expose
    @SerializedName("orderId")
    public String orderId;
    /**
     * An int array that Gson writes as a JSON array of numbers; for example {3, 7} becomes [3,7].
     */
    @Expose
    @SerializedName("passengers")
    public int[] passengers;
    @Expose
    @SerializedName("remark")
    public String remark;
    @Expose
    @SerializedName("refundType")
    public String refundType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/SaveApplyRefund";
    }

    /**
     * Caching is off, so getCachePeriod returns 0 and getRequestKey returns null.
     */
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
