/*
 * Asks the flight service for the reject reasons of one order. The result is marked cacheable for
 * a day and keyed by the order id.
 */
package com.syvovio.android.business.flight;

import android.text.format.DateUtils;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetRejectReasonRequest extends BaseRequest {

	@Expose
	public String orderId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetRejectReason";
	}

	@Override
	public boolean isNeedCache() {
		return true;
	}

	@Override
	public long getCachePeriod() {
		return DateUtils.DAY_IN_MILLIS;
	}

	@Override
	public String getRequestKey() {
		// The key is the call name plus the id. For example, orderId "A1" gives
		// "GetRejectReasonA1", and a null id gives "GetRejectReasonnull".
		return "GetRejectReason" + orderId;

	}

}
