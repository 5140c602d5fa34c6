/*
 * Paged response holding order items, the page count and the total record count from the server.
 * It does not override clearData.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedItemsResponse extends BaseResponse {

	@Expose
	@SerializedName("Items")
	public List<HotelOrderItem> items;

	@Expose
	@SerializedName("Pages")
	public int pages;

	@Expose
	@SerializedName("TotalRecordCount")
	public int totalRecordCount;

}
