/*
 * Sends an approval ID, a remark, a uid and a shortLinkType number to "_1_5/TurnDownApproval" as
 * an account-business call that is not cached.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TurnDownApprovalRequest extends BaseRequest {
	@Expose
	@SerializedName("approvalId")
	public int approvalId;

	@Expose
	@SerializedName("remark")
	public String remark;
	
	@Expose
	@SerializedName("uid")
	public String uid;
	
	/**
	 * approvalId and shortLinkType are primitive ints, so if they are unset they are sent as 0
	 * rather than omitted.
	 */
	@Expose
	@SerializedName("shortLinkType")
	public int shortLinkType;
	
	
	@Override
	public String getRequestKey() {
		return null;
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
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

}
