/*
 * Requests the city list from a full URL built by ApiUrlConfig rather than from a business type
 * and interface name, which both return null. Besides "sig", it always sends the "appkey" value
 * its field is initialized with, and its reply is cached under "cityList".
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.helper.ApiUrlConfig;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityListRequest extends BaseRequest {

    @Expose
    @SerializedName("sig")
    public String sig;

    @Expose
    @SerializedName("appkey")
    public String appKey = "YOUR_APP_KEY";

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
        return ApiUrlConfig.getInstance().buildGeneralUrl("/yhzc/cityList");
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public long getCachePeriod() {
        // 86,400,000 ms, that is one day.
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public String getRequestKey() {
        return "cityList";
    }
}
