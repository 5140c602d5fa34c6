/*
 * Searches remaining tickets between two places on a date, sent under lower-case keys from, to and
 * date. The overrides set the path and turn caching off.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemainingTicketsRequest extends BaseRequest {
	@Expose
	@SerializedName("from")
	public String from;

	@Expose
	@SerializedName("to")
	public String to;

	@Expose
	@SerializedName("date")
	public String date;

	@Override
	public String getInterfaceName() {
		return "_1_1/SearchRemainingTickets";
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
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
