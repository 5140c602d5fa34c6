/*
 * Sends an approval number, a user ID, a short-link type and the rejection reason to the
 * "_1_5/TurnDownApproval" interface. It is never cached and belongs to the account business type.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * approvalId and shortLinkType are primitive ints, so Gson writes them as 0 when a caller never
 * sets them.
 */
public class RejectApprovalRequest extends BaseRequest {
    /**
     * 审批编号
     */
    @Expose @SerializedName("approvalId") public int approvalId;
    /**
     * 用户ID
     */
    @Expose @SerializedName("uid") public String uid;
    /**
     * 短链接类型
     */
    @Expose @SerializedName("shortLinkType") public int shortLinkType;
    /**
     * 驳回原因
     */
    @Expose @SerializedName("remark") public String remark;

    @Override public String getInterfaceName() {
        return "_1_5/TurnDownApproval";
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

    @Override public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
