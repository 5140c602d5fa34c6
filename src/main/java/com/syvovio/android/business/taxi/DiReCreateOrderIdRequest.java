/*
 * Sends phone and order_id to "_1_3/DiReCreateOrderId" under the taxi business type. It has the
 * same fields as DiGetOrderDetailRequest but a different interface name. Caching is off:
 * isNeedCache returns false, the period is 0 and the key is null.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiReCreateOrderIdRequest extends BaseRequest {
	@Expose
	@SerializedName("phone")
	public String phone;
	@Expose
	@SerializedName("order_id")
	public String orderId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TAXI;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/DiReCreateOrderId";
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
