/*
 * Asks the account interface whether an order can be paid. The single exposed field, paystr, is
 * sent with its own name as the JSON key, and caching is off.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class CheckOrderCanPayRequest extends BaseRequest {
	@Expose
	public String paystr;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/NewCheckOrderForPay";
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
