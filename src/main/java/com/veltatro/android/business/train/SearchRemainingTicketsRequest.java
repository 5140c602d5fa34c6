/*
 * Queries _1_1/SearchRemainingTickets for tickets left between two stations on a travel date, with
 * caching off.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchRemainingTicketsRequest extends BaseRequest {

	/**
	 * These JSON keys are lowercase (from, to, date), unlike the capitalised From, To and Date of
	 * GetTrainListRequest.
	 */
	@Expose
	@SerializedName("from")
	public String fromStation;

	@Expose
	@SerializedName("to")
	public String toStation;

	@Expose
	@SerializedName("date")
	public String travelDate;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/SearchRemainingTickets";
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
