/*
 * Request for a hotel's comment list at _1_2/GetCommentList, with caching on for one day per
 * hotel.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class GetCommentListRequest extends BaseRequest {

	/**
	 * Sent under the key hotelId, because no SerializedName is given.
	 */
	@Expose
    public int hotelId;
    
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetCommentList";
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public long getCachePeriod() {
    	// 缓存24小时
        return 24*3600*1000;
    }

    /**
     * For hotelId 1024 the key is GetCommentList1024, which gives each hotel its own cache entry.
     */
    @Override
    public String getRequestKey() {
        return "GetCommentList"+hotelId;
    }
}
