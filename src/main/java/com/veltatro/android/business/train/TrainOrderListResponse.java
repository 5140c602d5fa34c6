/*
 * Holds one page of train order list items, plus the page count and the total record count of a
 * paged reply.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainOrderListResponse extends BaseResponse {
	@Expose
	@SerializedName("Pages")
	public int pages;

	@Expose
	@SerializedName("TotalRecordCount")
	public int totalRecordCount;

	@Expose
	@SerializedName("Items")
	public List<TrainOrderListItemModel> items;
}
