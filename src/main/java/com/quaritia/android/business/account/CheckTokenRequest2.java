/*
 * Asks the account business to check a token; it adds no fields of its own, so nothing beyond what
 * BaseRequest supplies is sent, and it declares no caching.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * 检验令牌请求
 */

public class CheckTokenRequest2 extends BaseRequest {
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/CheckToken";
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
