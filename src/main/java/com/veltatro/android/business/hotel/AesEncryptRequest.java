/*
 * Request with no body fields of its own. It supplies only the hotel business type and the AES
 * encrypt path, and returns false, 0 and null from the cache hooks.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;

public class AesEncryptRequest extends BaseRequest {
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return HotelApiPaths.AES_ENCRYPT;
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
