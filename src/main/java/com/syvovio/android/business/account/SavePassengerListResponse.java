/*
 * Reads the "Pids" array of integer IDs returned by the save-passengers call.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SavePassengerListResponse extends CachedResponse {

	/**
	 * Uses boxed Integer because a generic list cannot hold primitive int.
	 */
	@Expose
	@SerializedName("Pids")
	public ArrayList<Integer> pIds;

}
