/*
 * Describes a cached airport-list call. It returns null for both the business type and the
 * interface name, and instead supplies a full URL built by ApiUrlConfig's general-URL builder. Its
 * cached reply is keyed "airportList".
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.helper.ApiUrlConfig;

/**
 * 打车：机场列表请求
 */
public class AirportListRequest extends BaseRequest {

    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return null;
    }

    @Override
    public String getUrl() {
        return ApiUrlConfig.getInstance().buildGeneralUrl("/yhzc/airportList");
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public long getCachePeriod() {
        // 24 × 60 × 60 × 1000 = 86,400,000, one day in milliseconds; the product fits in an int,
        // so it widens to long without overflow.
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public String getRequestKey() {
        return "airportList";
    }
}
