/*
 * Request body for an approval action. Gson writes the four exposed fields under their serialized
 * names. The overrides fix the interface name, turn off caching with a zero period and tag the
 * request as account business.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovedApproval extends BaseRequest {

    /**
     * name:approvalId
     * description: 审核id
     */
    @Expose
    @SerializedName("approvalId")
    public int approvalId;

    /**
     * name:shortLinkType
     * description: 审核类型
     */
    @Expose
    @SerializedName("shortLinkType")
    public int shortLinkType;

    /**
     * name:uid
     */
    @Expose
    @SerializedName("uid")
    public String uid;

    /**
     * name:remark
     * description: 审核备注
     */
    @Expose
    @SerializedName("remark")
    public String remark;

    /**
     * The no-arg constructor leaves both ints at 0 and both strings null. Gson skips null fields
     * by default, so an unset uid or remark is left out of the body.
     */
    public ApprovedApproval() {
    }

    @Override
    public String getInterfaceName() {
        // Shares the _1_5 prefix with TurnDownApproval, which sends the same four keys.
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
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getRequestKey() {
        // Returns null, so no per-request key is supplied.
        return null;
    }
}
