/*
 * Request body for the "_1_5/ApprovedApproval" call in the account business, carrying a user ID,
 * approval ID, remark and short-link type; Gson writes userId under the key "uid". It declares no
 * caching: false, a zero period and a null key.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApproveApprovalRequest extends BaseRequest {

    @Expose
    @SerializedName("uid")
    public String userId;

    @Expose
    @SerializedName("approvalId")
    public int approvalId;

    @Expose
    @SerializedName("remark")
    public String remark;

    /**
     * Like approvalId, this is a primitive int, so an unset value is sent as 0.
     */
    @Expose
    @SerializedName("shortLinkType")
    public int shortLinkType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/ApprovedApproval";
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
