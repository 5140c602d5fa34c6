/*
 * Order list reply. Gson reads the orderLists object into orderData and Pages into pages, which is
 * 0 if absent, and clearData is empty.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetFlightOrderListResponse extends CachedResponse {

	@Expose
	@SerializedName("orderLists")
	public FlightOrderData orderData;
	@Expose
	@SerializedName("Pages")
	public int pages; 
	

	@Override
	public void clearData() {

	}
}
