/*
 * Request with no body that routes to the cooperative banks path under the hotel business type. It
 * returns false, 0 and null from the cache hooks.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;

public class CooperativeBanksRequest extends BaseRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return HotelApiPaths.GET_ELONG_COOPERATIVE_BANKS;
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
