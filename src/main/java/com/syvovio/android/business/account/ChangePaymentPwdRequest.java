/*
 * Request for changing the payment password, sent to the "MobilePay/ChangePaymentPwd" interface.
 * It carries the phone, SMS code, new password, operation type and token under capitalised JSON
 * keys.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePaymentPwdRequest extends BaseRequest {

	/**
	 * 用户手机号码
	 */
	@Expose
	@SerializedName(value = "MobilePhone")
	public String phone;

	/**
	 * 验证码
	 */
	@Expose
	@SerializedName(value = "SmsCode")
	public String SmsCode;
	/**
	 * 新支付密码
	 */
	@Expose
	@SerializedName(value = "NewPassword")
	public String newPassword;
	/**
	 * 操作类型
	 */
	@Expose
	@SerializedName(value = "OperationType")
	public int operationType;

	/**
	 * Token
	 */
	@Expose
	@SerializedName(value = "Token")
	public String token;

	/**
	 * Returns null, so unlike the account requests beside it, this one names no business type.
	 */
	@Override
	public BusinessEnum getBusinessType() {
		return null;
	}

	@Override
	public String getInterfaceName() {
		return "MobilePay/ChangePaymentPwd";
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
	 * No cache key, since isNeedCache() is false.
	 */
	@Override
	public String getRequestKey() {
		return null;
	}

}
