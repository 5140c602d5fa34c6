/*
 * Describes the uncached call _1_3/GetAPIInsuranceConfig. It shares its endpoint name with
 * GetAPIInsuranceConfigRequest but sits under the _1_3 prefix and is not cached.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetInsuranceConfigRequest extends BaseRequest {

	/**
	 * The explicit key equals the field name, so the body matches the one the _1_1 request sends.
	 */
	@Expose
	@SerializedName("oTAType")
	public int oTAType;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/GetAPIInsuranceConfig";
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
