/*
 * Looks up contacts by contactId at _1_1/GetContact, and asks for caching with period -1.
 * contactId has no @SerializedName, so its field name is the JSON key.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class ContactRequest extends BaseRequest {

	@Expose
	public int contactId;

	@Override
	public String getInterfaceName() {
		return "_1_1/GetContact";
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public boolean isNeedCache() {
		return true;
	}

	@Override
	public long getCachePeriod() {
		return -1;
	}

	@Override
	public String getRequestKey() {
		// Each contact id gets its own cache key; contactId 42 gives GetContact42.
		return "GetContact" + contactId;
	}
}
