/*
 * Asks "_1_5/GetApprovalInfo" for one approval record by numeric id and short link type, without
 * caching.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetApprovalInfoRequest extends BaseRequest {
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

	/**
	 * Both ints default to 0 and Gson writes primitives by default, so an unset approvalId goes
	 * out as 0 rather than being omitted.
	 */
	@Expose
	@SerializedName("approvalId")
	public int approvalId;
	@Expose
	@SerializedName("shortLinkType")
	public int shortLinkType;
}
