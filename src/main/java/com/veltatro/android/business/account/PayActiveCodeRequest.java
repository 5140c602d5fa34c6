/*
 * Request to _1_1/GetPayActiveCode in the account business area; it sends no fields of its own and
 * keeps caching off.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

public class PayActiveCodeRequest extends BaseRequest {

	@Override
	public String getInterfaceName() {
		return "_1_1/GetPayActiveCode";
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
