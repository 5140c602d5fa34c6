/*
 * Describes a search for trains between two places on one date, mapped to the Gson names From, To
 * and Date, for the API_TRAIN_GET_TRAIN_LIST path under the train business type.
 */
package com.syvovio.android.business.train;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchTrainRequest extends BaseRequest {
	@SerializedName("From")
	@Expose
	public String fromCity;
	
	@SerializedName("To")
	@Expose
	public String toCity;
	
	@SerializedName("Date")
	@Expose
	public String date;
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}
	
	@Override
	public String getInterfaceName() {
		return TrainInterface.API_TRAIN_GET_TRAIN_LIST;
	}
	
	/**
	 * With caching off, the zero period and the null key carry no meaning.
	 */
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
