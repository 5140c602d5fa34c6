/*
 * Cached account request for "_1_1/GetContact", keyed per company so that entries for different
 * CorpID values are kept apart.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetContactRequest extends BaseRequest {
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetContact";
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
		// The key is "GetContact" followed by the id: CorpID 42 gives "GetContact42", and an unset
		// id gives "GetContact0".
		return "GetContact" + CorpID;
	}

	@Expose
	public int CorpID;
}
