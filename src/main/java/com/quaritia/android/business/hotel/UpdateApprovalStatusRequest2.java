/*
 * Request that changes an approval's status, sent to _1_3/UpdateApprovalStatus without caching. It
 * carries the approval ID, the approver's UID, an int operation type, and reject reason and remark
 * strings. The reject fields stay null unless set, and Gson leaves null fields out by default. A
 * request that sets only the ID, UID and operation type therefore sends no reject keys.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 修改待审批状态的接口Model
 * 
 */
public class UpdateApprovalStatusRequest2 extends BaseRequest {
	/**
	 * 审批ID
	 */
	@Expose
	@SerializedName("ApprovalID")
	public int approvalId;
	/**
	 * 审批人UID
	 */
	@Expose
	@SerializedName("ApprovalPersonUID")
	public String approvalPersonUid;
	/**
	 * 操作类型
	 */
	@Expose
	@SerializedName("OperationType")
	public int operationType;
	/**
	 * 拒绝原因
	 */
	@Expose
	@SerializedName("RejectReason")
	public String rejectReason;
	/**
	 * 拒绝备注
	 */
	@Expose
	@SerializedName("RejectRemark")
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
