/*
 * Request for the guarantee policy of one room type and price policy at a hotel over a stay, sent
 * to _1_2/GetGuaranteePolicy without caching.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The JSON keys are lower camelCase (hotelId, comeDate, leaveDate, roomTypeId, pricePolicyId). The
 * hotel ID is an int, but the room type and price policy IDs are strings. The dates go out as
 * strings in whatever format the caller sets.
 */
public class GetGuaranteePolicyRequest2 extends BaseRequest {
	/**
	 * 酒店ID
	 */
	@Expose
	@SerializedName("hotelId")
	public int hotelId;

	/**
	 * 到店日期
	 */
	@Expose
	@SerializedName("comeDate")
	public String comeDate;

	/**
	 * 离店日期
	 */
	@Expose
	@SerializedName("leaveDate")
	public String leaveDate;

	/**
	 * 房型ID
	 */
	@Expose
	@SerializedName("roomTypeId")
	public String roomTypeId;

	/**
	 * 价格政策ID
	 */
	@Expose
	@SerializedName("pricePolicyId")
	public String pricePolicyId;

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
