/*
 * Asks _1_1/PortionRefundTrain to refund several passengers of one order in one call. It sends the
 * order ID with a list of RefundPassenger name and card pairs. Caching is off.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PortionRefundRequest2 extends BaseRequest {
	@Expose
	@SerializedName("OrderID")
	public String orderId;

	/**
	 * This key starts with a lowercase letter, unlike OrderID, and is sent exactly as written. No
	 * constructor creates the list, so it stays null until the caller assigns one.
	 */
	@Expose
	@SerializedName("refundList")
	public ArrayList<RefundPassenger> refundList;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/PortionRefundTrain";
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
