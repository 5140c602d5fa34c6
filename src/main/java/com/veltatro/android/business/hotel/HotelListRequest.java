/*
 * Hotel-list search request whose nine fields Gson writes under keys such as ComeDate, CorpId and
 * PageIndex. Its business type, interface name and request key all return null, and caching is
 * off.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelListRequest extends BaseRequest {
	
	@Expose
	@SerializedName("ComeDate")
	public String comeDate;
	
	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;
	
	@Expose
	@SerializedName("CorpId")
	public int corpId;

	@Expose
	@SerializedName("requestType")
	public int requestType;

	/**
	 * isAgentAddPrice is a boolean that defaults to false, and minPrice is a float that defaults
	 * to 0.
	 */
	@Expose
	@SerializedName("isAgentAddPrice")
	public boolean isAgentAddPrice;

	@Expose
	@SerializedName("MinPrice")
	public float minPrice;
	
	@Expose
	@SerializedName("PageIndex")
	public int pageIndex;
	
	@Expose
	@SerializedName("PageSize")
	public int pageSize;
	
	/**
	 * hotelId is a String here, unlike the int hotel ids in the other requests.
	 */
	@Expose
	@SerializedName("HotelId")
	public String hotelId;
	
	@Override
	public BusinessEnum getBusinessType() {
		return null;
	}

	@Override
	public String getInterfaceName() {
		return null;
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
