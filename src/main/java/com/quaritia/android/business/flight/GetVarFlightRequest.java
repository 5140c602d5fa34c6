/*
 * Request for the "_1_3/GetVarFlight" flight interface, carrying fnum, date, dep and arr strings
 * under short lower-case keys. It reports no caching, a zero period and a null key.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVarFlightRequest extends BaseRequest{

	@Expose
	@SerializedName("fnum")
	public String fnum;
	
	@Expose
	@SerializedName("date")
	public String date;
	
	@Expose
	@SerializedName("dep")
	public String dep;
	
	@Expose
	@SerializedName("arr")
	public String arr;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/GetVarFlight";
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
