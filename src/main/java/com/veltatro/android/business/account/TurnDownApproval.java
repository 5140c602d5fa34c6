/*
 * Request with the same four fields and keys as ApprovedApproval (approvalId, shortLinkType, uid,
 * remark) but sent to a different _1_5 interface. Caching is off, and the business type is
 * account.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TurnDownApproval extends BaseRequest {

    /**
     * Int ids default to 0, so an unset id is still sent.
     */
    @Expose
    @SerializedName("approvalId")
    public int approvalId;

    @Expose
    @SerializedName("shortLinkType")
    public int shortLinkType;

    @Expose
    @SerializedName("uid")
    public String uid;

    /**
     * A null remark is dropped from the body under Gson's default.
     */
    @Expose
    @SerializedName("remark")
    public String remark;

    public TurnDownApproval() {
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/TurnDownApproval";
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
        return null;
    }
}
