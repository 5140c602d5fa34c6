/*
 * Request that updates an approval record at _1_3/UpdateApprovalStatus, sent under capitalized
 * keys such as ApprovalID and OperationType, with caching off.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class UpdateApprovalStatusRequest2 extends BaseRequest {

	@Expose
    @com.google.gson.annotations.SerializedName("ApprovalID")
	public int approvalId;
	
	@Expose
    @com.google.gson.annotations.SerializedName("ApprovalPersonUID")
	public String approvalPersonUid;
	
	/**
	 * operationType is a plain int code; nothing here checks which values are allowed.
	 */
	@Expose
    @com.google.gson.annotations.SerializedName("OperationType")
	public int operationType;
	
	/**
	 * rejectReason and rejectRemark stay null unless set, so a request built without them carries
	 * no reject text.
	 */
	@Expose
    @com.google.gson.annotations.SerializedName("RejectReason")
	public String rejectReason;
	
	@Expose
    @com.google.gson.annotations.SerializedName("RejectRemark")
	public String rejectRemark;
	
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/UpdateApprovalStatus";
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
