/*
 * Sends a taxi order cancellation to "_1_3/CancelOrderTimely" under the taxi business type, with
 * caching off (isNeedCache false, period 0, key null). Its fields map to snake-case keys such as
 * order_provider and tp_customer_phone.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderTimelyRequest extends BaseRequest {
	@Expose
	@SerializedName("order_provider")
	public int orderProvider;
	@Expose
	@SerializedName("tp_customer_phone")
	public String tpCustomerPhone;
	@Expose
	@SerializedName("reason_code")
	public int reasonCode;
	@Expose
	@SerializedName("reason")
	public String reason;
	@Expose
	@SerializedName("force")
	public boolean force;
	@Expose
	@SerializedName("sig")
	public String sig;
	/**
	 * The order ID is a long here, while DiGetOrderDetailRequest and DiReCreateOrderIdRequest
	 * carry it as a String under the same order_id key, so the value must fit in a long.
	 */
	@Expose
	@SerializedName("order_id")
	public long orderId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TAXI;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/CancelOrderTimely";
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
