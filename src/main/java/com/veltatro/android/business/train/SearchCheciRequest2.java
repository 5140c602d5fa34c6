/*
 * Looks up a train by CheCi and date on _1_1/SearchCheci. It is the only request here that asks
 * for its response to be cached.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchCheciRequest2 extends BaseRequest {
	@Expose
	@SerializedName("Date")
	public String date;

	@Expose
	@SerializedName("CheCi")
	public String cheCi;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/SearchCheci";
	}

	@Override
	public boolean isNeedCache() {
		return true;
	}

	@Override
	public long getCachePeriod() {
		// 24 × 60 × 60 × 1000 = 86,400,000, which is one day if the period is read as
		// milliseconds.
		return 24 * 60 * 60 * 1000;
	}

	@Override
	public String getRequestKey() {
		// Joins the prefix, train number and date with no separator; a null field is written as
		// the text "null".
		return "SearchCheci" + cheCi + date;
	}
}
