/*
 * Paged keyword search against "_1_3/SearchPassengersByPage", sending the company ID, page size,
 * page number and keyword; it is never cached and supplies no request key.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 类描述：查询姓名与职工号的组合体信息<br>
 * 
 */
public class SearchPassengersRequest extends BaseRequest {
	@Expose
	@SerializedName("CorpID")
	public int corpId;
	/**
	 * pageSize and pageNumber are ints, so when unset they are sent as 0 rather than left out.
	 */
	@Expose
	@SerializedName("PageSize")
	public int pageSize;
	@Expose
	@SerializedName("PageNumber")
	public int pageNumber;
	/**
	 * Starts as an empty string, so the keyword is never null unless someone assigns null.
	 */
	@Expose
	@SerializedName("keys")
	public String keyWord = "";
	
	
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
		return "_1_3/SearchPassengersByPage";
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
