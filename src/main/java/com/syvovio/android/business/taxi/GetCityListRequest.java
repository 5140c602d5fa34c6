/*
 * Fetches the city list from a URL that ApiUrls builds from the path "/yhzc/cityList" rather than
 * from an interface name, sending sig and appkey. It is the one request in this set whose
 * isNeedCache returns true, with a period of 86,400,000 and the key cityList.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.syvovio.android.helper.ApiUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCityListRequest extends BaseRequest {
	@Expose
	@SerializedName("sig")
	public String sig;

	@Expose
	@SerializedName("appkey")
	public String appkey = "YOUR_APP_KEY";

	@Override
	public String getUrl() {
		return ApiUrls.getInstance().buildGeneralUrl("/yhzc/cityList");
	}

	/**
	 * Business type and interface name both return null here; the address comes from getUrl
	 * instead.
	 */
	@Override
	public BusinessEnum getBusinessType() {
		return null;
	}

	@Override
	public String getInterfaceName() {
		return null;
	}

	@Override
	public boolean isNeedCache() {
		return true;
	}

	@Override
	public long getCachePeriod() {
		return 24 * 60 * 60 * 1000;
	}

	@Override
	public String getRequestKey() {
		return "cityList";
	}
}
