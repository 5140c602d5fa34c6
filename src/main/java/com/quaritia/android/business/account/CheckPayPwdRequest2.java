/*
 * Request for "MobilePay/CheckPayPwd" that sends a token, password and SMS code under the
 * capitalised keys Token, Password and SmsCode; it declares no caching.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 检查支付密码请求
 */

public class CheckPayPwdRequest2 extends BaseRequest {
	@Override
	public BusinessEnum getBusinessType() {
		return null;
	}

	@Override
	public String getInterfaceName() {
		return "MobilePay/CheckPayPwd";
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
	 * Uses the same "Token" JSON key as the token in ChangePaymentPwdRequest2.
	 */
	@Expose
	@SerializedName("Token")
	public String token;

	@Expose
	@SerializedName("Password")
	public String password;

	@Expose
	@SerializedName("SmsCode")
	public String smsCode;
}
