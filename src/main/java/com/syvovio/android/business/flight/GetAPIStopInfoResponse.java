/*
 * Holds the stop info reply. Gson reads the stop array into a list, which is null when the key is
 * absent, and clearData is empty.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAPIStopInfoResponse extends CachedResponse {
	@Expose
	@SerializedName("stop")
	public ArrayList<GetAPIStopInfoStop> stop;


	@Override
	public void clearData() {
	}
}
