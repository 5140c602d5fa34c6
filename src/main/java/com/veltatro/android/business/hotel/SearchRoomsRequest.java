package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Searches rooms for the hotels in hotelIds, which is sent as a single string. Results are never
 * cached.
 */
public class SearchRoomsRequest extends BaseRequest {

	@Expose
	@SerializedName("HotelIds")
	public String hotelIds;

	@Expose
	@SerializedName("CityId")
	public int cityId;

	@Expose
	@SerializedName("ComeDate")
	public String comeDate;

	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;

	@Expose
	@SerializedName("PriceLow")
	public int priceLow;

	@Expose
	@SerializedName("PriceHigh")
	public int priceHigh;

	/**
	 * Defaults to false when left unset.
	 */
	@Expose
	@SerializedName("IsPrePay")
	public boolean isPrePay;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return HotelApiPaths.SEARCH_HOTEL_ROOMS;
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
