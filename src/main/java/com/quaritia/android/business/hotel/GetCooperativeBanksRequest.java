/*
 * Hotel-business request for the GET_COOPERATIVE_BANKS path; it has no body fields and turns
 * caching off, returning a zero period and a null request key.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 *  获取信用卡银行列表
 */
public class GetCooperativeBanksRequest extends BaseRequest {
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return HotelApiPaths.GET_COOPERATIVE_BANKS;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    /**
     * Zero period, matching caching being off above.
     */
    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
