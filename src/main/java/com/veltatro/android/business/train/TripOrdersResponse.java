/*
 * Holds a paged trip order reply: the total record count, the page count and a TrainTripOrdersDTO
 * list for the current page.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripOrdersResponse extends BaseResponse {
	@Expose
	@SerializedName("TotalRecordCount")
	public int totalRecordCount;

	@Expose
	@SerializedName("Pages")
	public int pages;

	@Expose
	@SerializedName("Items")
	public List<TrainTripOrdersDTO> items;
}
