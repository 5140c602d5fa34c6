/*
 * Request body for changing the login password in the account business, with old, new and
 * confirmation passwords; it declares no caching.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 登录账户改要求
 */

public class ChangePasswordRequest2 extends BaseRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/ChangePassword";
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
	public String oldPassword;

	@Expose
	public String newPassword;

	@Expose
	public String confirmPassword;
}
