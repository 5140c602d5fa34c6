/*
 * Asks the server for version information for one distribution channel. The channel is the only
 * body field and is sent under the JSON key channel. Caching is off, so the cache period is 0 and
 * no request key is built.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.ApiRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAppVersionRequest extends ApiRequest {

	@SerializedName("channel")
	@Expose
	public String channel;

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_APP_VERSION;
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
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
