/*
 * Sends a "getCode" value and "newMobilePhone" to "_1_2/UpdateMobileByOldNumber" as an
 * account-business call that is never cached and has no request key.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateMobileByOldNumberRequest extends BaseRequest {

	@Expose
	@SerializedName("getCode")
	public String getCode;
	@Expose
	@SerializedName("newMobilePhone")
	public String newMobilePhone;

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
		return "_1_2/UpdateMobileByOldNumber";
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
