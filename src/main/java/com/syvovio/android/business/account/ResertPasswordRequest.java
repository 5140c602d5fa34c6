/*
 * Request body for the "_1_2/ResertPassword" endpoint, sending a GUID and the new password under
 * exactly these JSON keys; it is never cached.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResertPasswordRequest extends BaseRequest {
	/**
	 * Uses the same "GUID" key that ToFindPasswordResponse reads.
	 */
	@Expose
	@SerializedName("GUID")
	public String GUID;
	@Expose
	@SerializedName("TheNewPassword")
	public String TheNewPassword;

	@Override
	public String getRequestKey() {
		return null;
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/ResertPassword";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

}
