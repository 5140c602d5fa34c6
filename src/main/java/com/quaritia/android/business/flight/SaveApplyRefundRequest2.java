/*
 * Submits a refund application for a flight order to "_1_1/SaveApplyRefund", uncached, with the
 * order id, refund type, remark and chosen passengers.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveApplyRefundRequest2 extends BaseRequest {

    /**
     * The keys here are lower camel case, matching the field names.
     */
    @Expose
    @SerializedName("orderId")
    public String orderId;

    @Expose
    @SerializedName("refundType")
    public String refundType;

    @Expose
    @SerializedName("remark")
    public String remark;

    /**
     * Passenger ids go out as a JSON array, so {3, 7} serializes as [3,7]; null is omitted under
     * Gson defaults.
     */
    @Expose
    @SerializedName("passengers")
    public int[] passengers;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/SaveApplyRefund";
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
