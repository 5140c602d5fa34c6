package com.syvovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 分页信息Model
 */
public class PageInfoModel {

	/**
	 * 当前页
	 */
	@Expose
	@SerializedName("PageIndex")
	public int pageIndex;

	/**
	 * 每页大小
	 */
	@Expose
	@SerializedName("PageSize")
	public int pageSize;

	/**
	 * 总条数
	 */

	@Expose
	@SerializedName("Count")
	public int Count;

}
