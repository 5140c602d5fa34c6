/*
 * Request for the member's deliver list at _1_1/GetMemberDeliverList in the account business area;
 * it adds no fields and turns caching off.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

public class MemberDeliverListRequest extends BaseRequest {

	@Override
	public String getInterfaceName() {
		return "_1_1/GetMemberDeliverList";
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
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
