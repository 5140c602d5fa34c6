/*
 * Account request for the _1_1 interface named in getInterfaceName; it sends no fields of its own,
 * and its hooks return false, 0 and null for caching.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;

public class GetBizSummaryRequest extends BaseRequest {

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
		return "_1_1/GetBizSummary_AtMiutrip";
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
