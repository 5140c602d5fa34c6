/*
 * Request carrying a hotel, a city, stay dates, a CorpId, an average room price and OtaType,
 * OtaRoomTypeId and OtaPolicyID values, written under capitalized keys. It reports the hotel
 * business but returns null for its interface name, and caching is off.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class OtaRoomPriceRequest extends BaseRequest {

	@Expose
	@com.google.gson.annotations.SerializedName("HotelId")
	public int hotelId;
	
	@Expose
	@com.google.gson.annotations.SerializedName("CityID")
	public int cityId;
	
	@Expose
	@com.google.gson.annotations.SerializedName("ComeDate")
	public String comeDate;

	@Expose
	@com.google.gson.annotations.SerializedName("LeaveDate")
	public String leaveDate;
	
	@Expose
	@com.google.gson.annotations.SerializedName("CorpId")
	public int corpId;
	
	/**
	 * roomAvgPrice is a float sent as given; nothing here derives it from the dates.
	 */
	@Expose
	@com.google.gson.annotations.SerializedName("RoomAvgPrice")
	public float roomAvgPrice;
	
	@Expose
	@com.google.gson.annotations.SerializedName("OtaType")
	public int otaType;
	
	@Expose
	@com.google.gson.annotations.SerializedName("OtaRoomTypeId")
	public String otaRoomTypeId;
	
	/**
	 * The field is otaPolicyId but the wire key is OtaPolicyID, so the server still gets the key
	 * when the field is renamed.
	 */
	@Expose
	@com.google.gson.annotations.SerializedName("OtaPolicyID")
	public String otaPolicyId;
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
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
