/*
 * Requests the details of one approval by its numeric approvalId together with a shortLinkType,
 * both sent as JSON ints to _1_5/GetApprovalInfo with caching off.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalInfoRequest extends BaseRequest {

    @Expose
    @SerializedName("approvalId")
    public int approvalId;

    /**
     * shortLinkType is a primitive int, so a caller that never sets it sends 0.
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
        return "_1_5/GetApprovalInfo";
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
