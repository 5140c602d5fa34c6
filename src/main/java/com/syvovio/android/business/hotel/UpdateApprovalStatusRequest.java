/*
 * Sends an approval decision to "_1_3/UpdateApprovalStatus" under the hotel business type. It
 * carries the approval ID, an integer operation type, a reject reason and remark, and the
 * approver's UID, each under the key in its @SerializedName. Caching is off: isNeedCache returns
 * false, the period is 0 and the key is null.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateApprovalStatusRequest extends BaseRequest {
	@Expose
	@SerializedName("ApprovalID")
	public int approvalID;
	@Expose
	@SerializedName("OperationType")
	public int operationType;
	@Expose
	@SerializedName("RejectReason")
	public String rejectReason;
	@Expose
	@SerializedName("RejectRemark")
	public String rejectRemark;
	@Expose
	@SerializedName("ApprovalPersonUID")
	public String approvalPersonUID;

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
