/*
 * Request model for a live price check on one room type at one hotel over a stay. It is identified
 * by corp, city, hotel and channel codes plus the channel's room type and policy IDs, and it
 * carries an average room price. CorpId, CityID, HotelId and OtaType are ints, the channel IDs are
 * strings, and the dates go out as strings set by the caller. roomAvgPrice is a float and stays 0
 * unless set.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 实时查询酒店房型价格的接口Model
 * 
 */
public class HotelPriceSearchRequest extends BaseRequest {
	/**
	 * CorpID
	 */
	@Expose
	@SerializedName("CorpId")
	public int corpId;
	/**
	 * 城市ID
	 */
	@Expose
	@SerializedName("CityID")
	public int cityId;
	/**
	 * 酒店ID
	 */
	@Expose
	@SerializedName("HotelId")
	public int hotelId;

	/**
	 * 渠道编码
	 */
	@Expose
	@SerializedName("OtaType")
	public int otaType;
	/**
	 * 到店日期
	 */
	@Expose
	@SerializedName("ComeDate")
	public String comeDate;
	/**
	 * 离店日期
	 */
	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;
	/**
	 * 渠道房型ID
	 */
	@Expose
	@SerializedName("OtaRoomTypeId")
	public String otaRoomTypeId;
	/**
	 * 渠道价格政策ID
	 */
	@Expose
	@SerializedName("OtaPolicyID")
	public String otaPolicyId;
	/**
	 * 平均价格
	 */
	@Expose
	@SerializedName("RoomAvgPrice")
	public float roomAvgPrice;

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
