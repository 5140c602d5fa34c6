/*
 * Paged request for a hotel's images at _1_2/GetHotelImageList, with caching off.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class GetHotelImageListRequest2 extends BaseRequest {
	
	@Expose
	public int hotelId;
	
	/**
	 * pageSize and pageIndex are sent as given under their own field names; nothing here checks
	 * their range.
	 */
	@Expose
	public int pageSize;
	
	@Expose
	public int pageIndex;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetHotelImageList";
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
