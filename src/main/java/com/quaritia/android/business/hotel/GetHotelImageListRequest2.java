/*
 * Request for one page of a hotel's images, sent to _1_2/GetHotelImageList without caching.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetHotelImageListRequest2 extends BaseRequest {
	@Expose
	public int hotelId;

	/**
	 * There are no defaults: the page index and size stay 0 unless set. All three keys are the
	 * field names under Gson's default naming.
	 */
	@Expose
	public int pageIndex;

	@Expose
	public int pageSize;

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
