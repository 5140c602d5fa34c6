/*
 * Forgotten-password request for the account business carrying a single login token value; caching
 * is declared off.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 忘记密码要求
 */
public class ForgetPasswordRequest2 extends BaseRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/ForgetPassword";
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

	/**
	 * The Java field is loginToken but Gson writes it as "LoginToken", so renaming the field
	 * leaves the JSON unchanged.
	 */
	@Expose
	@SerializedName("LoginToken")
	public String loginToken;
}
