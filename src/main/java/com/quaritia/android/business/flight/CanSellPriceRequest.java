/*
 * Request for the "_1_3/CanSellPriceTicket" flight interface, which asks about one fare by its
 * flight, airport, departure date and sub class, tied to a miutripGuid.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CanSellPriceRequest extends BaseRequest {
	
	/**
	 * These keys are lower camel case, unlike the upper-case keys of ApplyChangeRequest, and Gson
	 * matches names exactly, so they must stay as annotated.
	 */
	@Expose
	@SerializedName("miutripGuid")
	public String miutripGuid;
	
	@Expose
	@SerializedName("airport")
	public String airport;
	
	@Expose
	@SerializedName("flight")
	public String flight;
	
	@Expose
	@SerializedName("departDate")
	public String departDate;
	
	@Expose
	@SerializedName("subClass")
	public String subClass;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/CanSellPriceTicket";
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
