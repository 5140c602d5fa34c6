/*
 * Request that submits credit card guarantee details for an order, sent to _1_3/SubmitWarrantyInfo
 * without caching.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The card details travel as a nested CreditCardInfo object under creditCardInfo. A null value is
 * left out of the JSON under Gson's default null handling.
 */
public class SubmitWarrantyInfoRequest2 extends BaseRequest {
	/**
	 * 订单号
	 */
	@Expose
	@SerializedName("orderId")
	public String orderId;

	/**
	 * 信用卡信息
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
