/*
 * Asks "_1_3/DiGetOrderDetail" under the taxi business type for one order, sending phone and
 * order_id, with the ID as a String. Caching is off: isNeedCache returns false, the period is 0
 * and the key is null.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiGetOrderDetailRequest extends BaseRequest {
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
		return "_1_3/DiGetOrderDetail";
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
