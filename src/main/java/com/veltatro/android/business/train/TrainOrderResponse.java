/*
 * Carries a paged train order reply: the total record count, the number of pages and the
 * TrainOrderItemModel list for the current page.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainOrderResponse extends BaseResponse {
	@Expose
	@SerializedName("TotalRecordCount")
	public int totalRecordCount;

	@Expose
	@SerializedName("Pages")
	public int pages;

	@Expose
	@SerializedName("Items")
	public List<TrainOrderItemModel> items;
	
	/**
	 * Has an empty body, so items and the counts are kept after a clear.
	 */
	@Override
	public void clearData() {
		
	}
}
