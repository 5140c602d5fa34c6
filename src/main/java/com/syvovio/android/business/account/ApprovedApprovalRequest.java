/*
 * Request body for approving an approval entry. Gson writes the four exposed fields under the keys
 * in their @SerializedName annotations. The overridden hooks give the request layer the account
 * business type and the "_1_5/ApprovedApproval" path, and turn caching off.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovedApprovalRequest extends BaseRequest {

    /**
     * 审批链接类型
     */
    @Expose
    @SerializedName(value = "shortLinkType")
    public int shortLinkType;

    /**
     * 审批通知ID
     */
    @Expose
    @SerializedName(value = "approvalId")
    public int approvalId;

    /**
     * 备注
     */
    @Expose
    @SerializedName(value = "remark")
    public String remark;

    /**
     * 审批人UID
     */
    @Expose
    @SerializedName(value = "uid")
    public String uid;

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

    /**
     * Null because isNeedCache() is false, so no cache key is needed.
     */
    @Override
    public String getRequestKey() {
        return null;
    }
}
