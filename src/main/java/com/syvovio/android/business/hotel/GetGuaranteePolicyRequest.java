/*
 * Hotel-business request to "_1_2/GetGuaranteePolicy" for one stay and one offer. The Java names
 * differ from the wire names: checkInDate is sent as comeDate and checkOutDate as leaveDate, so
 * renaming a field must keep its @SerializedName value. hotelId is a primitive int and is sent as
 * 0 when unset. Nothing is cached: the period is 0 and the key is null.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 担保政策请求
 * 
 */
public class GetGuaranteePolicyRequest extends BaseRequest {
	/** 入住日期 */
	@SerializedName("comeDate")
	@Expose
	public String checkInDate;

	/** 离店日期 */
	@SerializedName("leaveDate")
	@Expose
	public String checkOutDate;

	/** 酒店ID */
	@SerializedName("hotelId")
	@Expose
	public int hotelId;

	/** 报价策略ID */
	@SerializedName("pricePolicyId")
	@Expose
	public String pricePolicyId;

	/** 房型ID */
	@SerializedName("roomTypeId")
	@Expose
	public String roomTypeId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetGuaranteePolicy";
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
