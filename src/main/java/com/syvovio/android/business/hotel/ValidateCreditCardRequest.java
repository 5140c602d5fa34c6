/*
 * Sends a card number to "_1_2/ValidateCreditCard" under the hotel business type, with caching
 * off. Its one field has no @SerializedName, so under Gson's default naming it goes out as
 * cardNumber.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class ValidateCreditCardRequest extends BaseRequest {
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
