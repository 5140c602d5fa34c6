/*
 * Keeps the "FltVarFlightResult" value as one raw string instead of binding it to a model.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightDynamicResponse extends CachedResponse {

	/**
	 * This override is empty, so calling clearData leaves FltVarFlightResult untouched.
	 */
	@Override
	public void clearData() {

	}

	@Expose
	@SerializedName("FltVarFlightResult")
	public String FltVarFlightResult;
}
