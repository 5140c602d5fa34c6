/*
 * Request that sends an order id and a credit card info object to the submit warranty info path,
 * under the hotel business type. It uses the lower-camel keys orderId and creditCardInfo.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitWarrantyRequest extends BaseRequest {

	@Expose
	@SerializedName("orderId")
	public String orderId;

	/**
	 * Gson writes this as a nested JSON object. If it is left null, Gson's default settings omit
	 * it.
	 */
	@Expose
	@SerializedName("creditCardInfo")
	public CreditCardInfo creditCardInfo;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return HotelApiPaths.SUBMIT_WARRANTY_INFO;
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
