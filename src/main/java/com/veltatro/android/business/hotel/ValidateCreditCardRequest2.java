/*
 * Request that sends one card number to _1_2/ValidateCreditCard in the hotel business; caching is
 * off, so no key or period is given.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class ValidateCreditCardRequest2 extends BaseRequest {
	
	/**
	 * No SerializedName, so the key is creditCardNumber.
	 */
	@Expose
	public String creditCardNumber;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/ValidateCreditCard";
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
