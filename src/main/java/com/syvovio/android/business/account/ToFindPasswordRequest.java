/*
 * Sends a "getCode" value and a "loginToken" to "_1_2/ToFindPassword"; it is not cached. Its
 * response carries a GUID under the same key that ResertPasswordRequest sends.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToFindPasswordRequest extends BaseRequest {
	@Expose
	@SerializedName("getCode")
	public String getCode;
	@Expose
	@SerializedName("loginToken")
	public String loginToken;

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
		return "_1_2/ToFindPassword";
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
