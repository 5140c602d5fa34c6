/*
 * Request for changing the login password. The three exposed fields carry no @SerializedName, so
 * under Gson's default naming their JSON keys are the field names themselves. Caching is off.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class ChangePasswordRequest extends BaseRequest {
	@Expose
	public String oldPassword;
	@Expose
	public String password;
	@Expose
	public String loginToken;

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

}
