/*
 * Parses the FlightStops list from a GetStopInfo reply into StopFlightInfo entries. The list is
 * null when the key is missing, and clearData does nothing.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetStopInfoResponse extends CachedResponse {

	@Expose
	@SerializedName("FlightStops")
	public ArrayList<StopFlightInfo> flightStops;

	@Override
	public void clearData() {

	}

}
