/*
 * Describes a train lookup by number and date for the API_Train_SEARCH path under the train
 * business type, with caching on.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchCheciRequest extends BaseRequest {
	@SerializedName("Date")
	@Expose
	public String date;
	
	@SerializedName("CheCi")
	@Expose
	public String trainNumber;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}
	@Override
	public String getInterfaceName() {
		return TrainInterface.API_Train_SEARCH;
	}
	@Override
	public boolean isNeedCache() {
		return true;
	}
	@Override
	public long getCachePeriod() {
		// The int product 86,400,000 stays under Integer.MAX_VALUE before it widens to long.
		return 60 * 60 * 24 * 1000;
	}
	@Override
	public String getRequestKey() {
		// Null fields become the text null, e.g. SearchChecinullnull.
		return "SearchCheci" + trainNumber + date;
	}
}
