/*
 * Requests one approval's details from '_1_5/GetApprovalInfo', sending the approval number and a
 * short-link type as JSON ints; caching is off.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalInfoRequest extends BaseRequest {
    /**
     * An int, while ApprovalIdResponse.result is a String, so an id taken from there must be
     * parsed first, e.g. "1024" becomes 1024.
     */
    @Expose
    @SerializedName("approvalId")
    public int approvalId;    //	审批编号

    @Expose
    @SerializedName("shortLinkType")
    public int shortLinkType;    //	短链类型

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_5/GetApprovalInfo";
    }

    public boolean isNeedCache() {
        return false;
    }

    public long getCachePeriod() {
        return 0;
    }

    public String getRequestKey() {
        return null;
    }
}
