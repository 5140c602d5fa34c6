/*
 * Requests a company registration code, sending a source id, a mobile phone number and an image
 * code to _1_4/GetCorpRegCode without caching.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpRegCodeRequest extends BaseRequest {

	/**
	 * The keys SourceID, Mobilephone and ImageCode are matched with their exact capitalisation, so
	 * keep them as written.
	 */
	@Expose
	@SerializedName("SourceID")
	public String sourceId;

	@Expose
	@SerializedName("Mobilephone")
	public String mobilephone;

	@Expose
	@SerializedName("ImageCode")
	public String imageCode;

	@Override
	public String getInterfaceName() {
		return "_1_4/GetCorpRegCode";
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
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
