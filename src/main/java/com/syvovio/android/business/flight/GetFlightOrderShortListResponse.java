/*
 * Short order list reply with only orderLists, read into a FlightOrderShortData. It has no page
 * count, and clearData is empty.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetFlightOrderShortListResponse extends CachedResponse {

	@Expose
	@SerializedName("orderLists")
	public FlightOrderShortData orderData;
	

	@Override
	public void clearData() {

	}
}
