/*
 * Asks the _1_1/GetTrainList interface for trains between two stations on one date, sent under the
 * JSON keys From, To and Date, with caching switched off.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTrainListRequest extends BaseRequest {
	@Expose
	@SerializedName("From")
	public String fromStation;

	@Expose
	@SerializedName("To")
	public String toStation;

	/**
	 * The date goes out as a plain string, with no format check in this class.
	 */
	@Expose
	@SerializedName("Date")
	public String date;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetTrainList";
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
