/*
 * Request for the business summary at _1_1/GetBizSummary_AtMiutrip; it declares no fields of its
 * own and turns caching off.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;

public class BizSummaryRequest extends BaseRequest {

	@Override
	public String getInterfaceName() {
		return "_1_1/GetBizSummary_AtMiutrip";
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
