/*
 * Sends the company pay password as "pwd" and a value as "code" to "_1_3/SetCorpPayPwd"; it is not
 * cached and supplies no request key.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetCorpPayPwdRequest extends BaseRequest {

	@Expose
	@SerializedName("pwd")
	public String payPwd;//企业支付密码

	/**
	 * The field is named payCode, but it goes out under the plain key "code".
	 */
	@Expose
	@SerializedName("code")
	public String payCode;

	@Override
	public String getRequestKey() {
		return null;
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/SetCorpPayPwd";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}
}
