/*
 * Hotel-business request to "_1_2/GetPendingOrders" that declares no fields of its own, so its
 * body holds only what BaseRequest supplies. Caching is off, with period 0 and a null key.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;

/**
 *
 * 获取待处理订单请求
 *
 */
public class GetHotelPendingOrdersRequest extends BaseRequest {
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetPendingOrders";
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
