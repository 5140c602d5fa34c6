/*
 * Gson target for a response whose JSON array "Flights" becomes a list of ChangeFlightAllInfoModel
 * entries, added to what CachedResponse already holds.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchChangeFlightResponse extends CachedResponse {

	/** 更改航班 */
	@SerializedName("Flights")
	@Expose
	public ArrayList<ChangeFlightAllInfoModel> flights;
	
}
