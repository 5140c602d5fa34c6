/*
 * Uncached account request to "_1_2/GetCorpStaff" with a company id, page number, page size and
 * keyword.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取联系人，可分页
 * 
 */
public class GetCorpStuffRequest extends BaseRequest {
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetCorpStaff";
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

	@Expose
	@SerializedName("CorpID")
	public int corpId;
	@Expose
	@SerializedName("PageNumber")
	public int pageNumber;
	@Expose
	@SerializedName("PageSize")
	public int pageSize;
	/**
	 * Defaults to an empty string so that "keys" is still serialized when no keyword is set,
	 * because Gson drops null strings by default.
	 */
	@Expose
	@SerializedName("keys")
	public String keyWord = "";
}
