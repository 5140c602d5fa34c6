/*
 * Hotel-business request body for one room offer: stay dates, tenant, hotel, quoted policy and
 * room type, an average room price, the OTA type and the city. Gson writes each field under the
 * capitalised key given in its @SerializedName. The numeric fields are primitives, so any that are
 * left unset are sent as 0 or 0.0 instead of being dropped. Caching is off, with period 0 and a
 * null request key.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 检查房间是否可订请求接口
 *
 */
public class CheckRoomStateRequest extends BaseRequest {
	/** 入住日期 */
	@SerializedName("ComeDate")
	@Expose
	public String comeDate;

	/** 离店日期 */
	@SerializedName("LeaveDate")
	@Expose
	public String leaveDate;

	/** 租户ID */
	@SerializedName("CorpId")
	@Expose
	public int corpId;

	/** 酒店ID */
	@SerializedName("HotelId")
	@Expose
	public int hotelId;

	/** 报价策略ID */
	@SerializedName("OtaPolicyID")
	@Expose
	public String otaPolicyID;

	/** 报价房型ID */
	@SerializedName("OtaRoomTypeId")
	@Expose
	public String otaRoomTypeId;

	/** 美团取的价格 */
	@SerializedName("RoomAvgPrice")
	@Expose
	public float roomAvgPrice;

	/** ota类型 */
	@SerializedName("OtaType")
	@Expose
	public int otaType;

	/** 城市ID */
	@SerializedName("CityID")
	@Expose
	public int cityID;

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
