/*
 * Request that sends a card number to _1_2/ValidateCreditCard, without caching.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * cardNumber has no SerializedName, so its JSON key is the field name under Gson's default naming.
 */
public class ValidateCreditCardRequest2 extends BaseRequest {
	/**
	 * 信用卡号
	 */
	@Expose
	public String cardNumber;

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
