/*
 * Sends an order ID and a CreditCardModel, under the keys orderId and creditCardInfo, to
 * "_1_3/SubmitWarrantyInfo" under the hotel business type. Caching is off: isNeedCache returns
 * false, the period is 0 and the key is null.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitWarrantyInfoRequest extends BaseRequest {
	@Expose
	@SerializedName("orderId")
	public String orderId;
	
	@Expose
	@SerializedName("creditCardInfo")
	public CreditCardModel creditCardInfo;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/SubmitWarrantyInfo";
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
