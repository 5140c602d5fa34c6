/*
 * Describes the city list call: its body carries an appkey and a sig, its URL is built from
 * ApiConfig rather than a taxi interface path, and its result is cached for a day under the
 * "cityList" key.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.helper.ApiConfig;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityListRequest extends BaseRequest {

    /**
     * Set in the declaration, so each new instance carries this value until a caller reassigns it.
     */
    @Expose
    @SerializedName("appkey")
    public String appKey = "YOUR_APP_KEY";

    @Expose
    @SerializedName("sig")
    public String sig;

    /**
     * Business type and interface name are both null; only getUrl names the endpoint.
     */
    @Override public BusinessEnum getBusinessType() {
        return null;
    }

    @Override public String getInterfaceName() {
        return null;
    }

    @Override
    public String getUrl() {

        return ApiConfig.getInstance().buildGeneralApiUrl("/yhzc/cityList");
    }

    @Override public boolean isNeedCache() {
        return true;
    }

    // one day
    @Override public long getCachePeriod() {
        return 86400000L;
    }

    @Override public String getRequestKey() {
        return "cityList";
    }

}
