/*
 * Account request to "_1_2/GetCodeByLoginMobile" with no body fields, returning the same
 * non-caching values as the other uncached requests here.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;

/**
 * 找回密码，发送手机短息
 * 
 */
public class GetCodeByLoginMobileRequest extends BaseRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetCodeByLoginMobile";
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
