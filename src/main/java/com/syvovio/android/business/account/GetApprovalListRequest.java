/*
 * Paged account request to "_1_5/GetApprovalList" carrying a uid and the page position, with
 * caching switched off.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetApprovalListRequest extends BaseRequest {
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_5/GetApprovalList";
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

	@Expose
	@SerializedName("uid")
	public String uid;
	/**
	 * pageIndex and pageSize have no defaults here, so the caller must set both; left alone they
	 * are sent as 0.
	 */
	@Expose
	@SerializedName("pageIndex")
	public int pageIndex;
	@Expose
	@SerializedName("pageSize")
	public int pageSize;

}
