/*
 * Requests an image code for a mobile phone number, sent under Mobilephone, in the account
 * business area without caching.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpRegImageCodeRequest extends BaseRequest {

	@Expose
	@SerializedName("Mobilephone")
	public String mobilephone;

	@Override
	public String getInterfaceName() {
		// Unlike the other paths in this package, this one carries an account prefix and ends with
		// /api/, so it is returned exactly as written.
		return "account_1_4/GetCorpRegImageCode/api/";
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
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
