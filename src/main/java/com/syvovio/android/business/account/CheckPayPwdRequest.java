/*
 * Sends the entered payment password, an SMS code and the user token to the
 * "MobilePay/CheckPayPwd" interface for checking. getBusinessType() returns null, and caching is
 * off.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckPayPwdRequest extends BaseRequest {

	/**
	 * 用户输入的支付密码
	 */
	@Expose
	@SerializedName(value = "Password")
	public String password;

	/**
	 * 验证码
	 */
	@Expose
	@SerializedName(value = "SmsCode")
	public String smsCode;

	/**
	 * 用户Token
	 */
	@Expose
	@SerializedName(value = "Token")
	public String token;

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

	/**
	 * With caching off, no key is needed, so this returns null.
	 */
	@Override
	public String getRequestKey() {
		return null;
	}

}
