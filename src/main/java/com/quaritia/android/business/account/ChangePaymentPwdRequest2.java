/*
 * Request for "MobilePay/ChangePaymentPwd" carrying a token, mobile phone, SMS code, new password
 * and an operation type under capitalised JSON keys. It declares no caching: false, a zero period
 * and a null key.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 支付密码改要求
 */

public class ChangePaymentPwdRequest2 extends BaseRequest {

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

	@Override
	public String getRequestKey() {
		return null;
	}

	@Expose
	@SerializedName("Token")
	public String token;

	@Expose
	@SerializedName("MobilePhone")
	public String mobilePhone;

	@Expose
	@SerializedName("SmsCode")
	public String smsCode;

	@Expose
	@SerializedName("NewPassword")
	public String newPassword;

	/**
	 * The codes for operationType are not defined here; as a primitive int it is sent as 0 when
	 * the caller never sets it.
	 */
	@Expose
	@SerializedName("OperationType")
	public int operationType;
}
