/*
 * Builds the flight refund application sent to _1_1/SaveApplyRefund: the order id, the chosen
 * passengers, a refund type and a remark. Caching is off and no request key is given.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveApplyRefundRequest extends BaseRequest {

	@Expose
	@SerializedName("orderId")
	public String orderId;
	/**
	 * Passenger ids go out as a JSON int array. An empty array is sent as [], while Gson by
	 * default drops the key when the array is null.
	 */
	@Expose
	@SerializedName("passengers")
	public int[] passengers;
	@Expose
	@SerializedName("refundType")
	public String refundType;
	@Expose
	@SerializedName("remark")
	public String remark;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/SaveApplyRefund";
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
