/*
 * Carries an order ID and a cancel reason to the _1_1/CancelOrder train interface, with response
 * caching switched off.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderRequest2 extends BaseRequest {
	@Expose
	@SerializedName("OrderID")
	public String orderId;
	
	@Expose
	@SerializedName("CancelReason")
	public String cancelReason;	
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/CancelOrder";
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
	 * Returns null rather than a key, in line with caching being off and the cache period being
	 * zero.
	 */
	@Override
	public String getRequestKey() {
		return null;
	}
	
}
