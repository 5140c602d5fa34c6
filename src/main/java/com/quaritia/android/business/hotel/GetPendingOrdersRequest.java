/*
 * Request with no parameters of its own for the pending orders, sent to _1_2/GetPendingOrders
 * without caching.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * It has no fields, so only its business type and interface name set it apart.
 */
public class GetPendingOrdersRequest extends BaseRequest {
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
