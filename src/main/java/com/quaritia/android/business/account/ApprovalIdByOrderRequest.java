/*
 * Asks the '_1_5/GetApprvoalIDByOrderID' interface for the approval linked to one order, sending
 * only orderId under the JSON key 'OrderId'.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalIdByOrderRequest extends BaseRequest {
    @Expose
    @SerializedName("OrderId")
    public String orderId;   //	订单号

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_5/GetApprvoalIDByOrderID";
    }

    public boolean isNeedCache() {
        return false;
    }

    public long getCachePeriod() {
        return 0;
    }

    /**
     * No cache key is built, matching the false cache flag and 0 period above.
     */
    public String getRequestKey() {
        return null;
    }
}
