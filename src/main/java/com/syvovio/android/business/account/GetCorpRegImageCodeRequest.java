/*
 * Uncached account request that sends one mobile number under "Mobilephone" to the path given
 * below.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCorpRegImageCodeRequest extends BaseRequest {
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		// Unlike the other requests here, this path carries an "account" prefix and a trailing
		// "/api/" rather than the bare "_1_x/Name" form.
		return "account_1_4/GetCorpRegImageCode/api/";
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
	@SerializedName("Mobilephone")
	public String phpne;
}
