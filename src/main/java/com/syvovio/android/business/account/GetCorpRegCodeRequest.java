/*
 * Uncached account request to "_1_4/GetCorpRegCode" carrying three strings.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCorpRegCodeRequest extends BaseRequest {
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_4/GetCorpRegCode";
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

	/**
	 * Java field tmcId is sent under the JSON key "SourceID", so the names differ on each side.
	 */
	@Expose
	@SerializedName("SourceID")
	public String tmcId;
	/**
	 * mobelPhone maps to "Mobilephone", the same key that GetCorpRegImageCodeRequest uses.
	 */
	@Expose
	@SerializedName("Mobilephone")
	public String mobelPhone;
	@Expose
	@SerializedName("ImageCode")
	public String imageCode;
}
