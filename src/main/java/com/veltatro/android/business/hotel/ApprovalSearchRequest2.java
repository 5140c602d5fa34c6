/*
 * Paged approval search request routed to the hotel approval search path. Gson writes its five
 * exposed fields under the capitalised keys given.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalSearchRequest2 extends BaseRequest {

	@Expose
	@SerializedName("ApprovalPersonUID")
	public String approvalPersonUid;

	/**
	 * ApprovalID and ApprovalStatus are primitive ints, so an unset value is sent as 0 rather than
	 * left out.
	 */
	@Expose
	@SerializedName("ApprovalID")
	public int approvalId;

	@Expose
	@SerializedName("ApprovalStatus")
	public int approvalStatus;

	/**
	 * PageIndex and PageSize also start at 0, and callers set them for each page they ask for.
	 */
	@Expose
	@SerializedName("PageIndex")
	public int pageIndex;

	@Expose
	@SerializedName("PageSize")
	public int pageSize;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return HotelApiPaths.SEARCH_APPROVAL_ORDER;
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
