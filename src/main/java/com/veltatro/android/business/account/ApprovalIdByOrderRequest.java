/*
 * Asks the account service for the approval id tied to one order, sending orderId to the path that
 * getInterfaceName returns, with caching off.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalIdByOrderRequest extends BaseRequest {

    /**
     * Gson matches the key OrderId exactly, so renaming the Java field leaves the wire name
     * unchanged.
     */
    @Expose
    @SerializedName("OrderId")
    public String orderId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/GetApprvoalIDByOrderID";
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
