/*
 * Carries the parameters of a room search for the hotel business. Gson serialises the @Expose
 * fields under the listed keys. The overrides supply the interface name _1_2/SearchHotelRooms and
 * turn caching off, with a zero period and no request key.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelRoomSearchRequest extends BaseRequest {

	@Expose
	@SerializedName("CityId")
	public int cityId;

	@Expose
	@SerializedName("ComeDate")
	public String checkInDate;

	@Expose
	@SerializedName("LeaveDate")
	public String checkOutDate;

	/**
	 * Sent under the plural key HotelIds but held in a single String.
	 */
	@Expose
	@SerializedName("HotelIds")
	public String hotelId;

	@Expose
	@SerializedName("PriceLow")
	public int priceLow;
	
	@Expose
	@SerializedName("PriceHigh")
	public int priceHigh;
	
	/**
	 * Sent as a JSON boolean; it is false unless set.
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
		return "_1_2/SearchHotelRooms";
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
