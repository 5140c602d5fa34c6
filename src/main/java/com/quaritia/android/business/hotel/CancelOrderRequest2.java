/*
 * Request model that asks the hotel service to cancel one order, sending its OrderID and an int
 * ReasonID to the _1_2/CancelOrder interface without caching.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderRequest2 extends BaseRequest {
	/**
	 * OrderID
	 */
	@Expose
	@SerializedName("OrderID")
	public String orderId;

	/**
	 * 原因ID
	 */
	@Expose
	@SerializedName("ReasonID")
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
		// The period of 0 and the null key go with the false from isNeedCache above.
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

}
