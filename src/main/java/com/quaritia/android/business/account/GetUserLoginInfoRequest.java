/*
 * Fieldless request asking the account business for the user's login info; it declares no caching,
 * returning a null key and a zero period.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * 获取用户登录信息请求
 */

public class GetUserLoginInfoRequest extends BaseRequest {

	@Override
	public BusinessEnum getBusinessType() {
		 
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_4/GetUserLoginInfo";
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
