/*
 * Posts a mobile number and a password to "_1_1/SetCorpPayInfo"; it is not cached and supplies no
 * request key.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetCorpPayInfoRequest extends BaseRequest {
	
	@Expose
	@SerializedName("mobile")
	public String mobile;
	/**
	 * Only the "pwd" key reaches the server, so renaming the Java field psssword is harmless, but
	 * changing the annotation is not.
	 */
	@Expose
	@SerializedName("pwd")
	public String psssword;
	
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
		return "_1_1/SetCorpPayInfo";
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
