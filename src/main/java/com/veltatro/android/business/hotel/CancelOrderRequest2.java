/*
 * Request body for cancelling a hotel order: Gson writes orderId and reasonId under the keys
 * OrderID and ReasonID. The overrides send it to _1_2/CancelOrder in the hotel business with
 * caching off.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class CancelOrderRequest2 extends BaseRequest {

	@Expose
	@com.google.gson.annotations.SerializedName("OrderID")
	public String orderId;
	
	@Expose
	@com.google.gson.annotations.SerializedName("ReasonID")
	public int reasonId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/CancelOrder";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	/**
	 * Caching is off, so there is no cache key and this returns null.
	 */
	@Override
	public String getRequestKey() {
		return null;
	}
}
