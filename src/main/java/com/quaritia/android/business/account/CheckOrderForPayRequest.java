/*
 * Asks the account business to check an order before payment, identified only by the orderId
 * string; caching is declared off with a zero period and a null key.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 检查订单支付请求
 */

public class CheckOrderForPayRequest extends BaseRequest {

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

	@Expose
	public String orderId;
}
