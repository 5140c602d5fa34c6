/*
 * Cabin reply that maps the server keys ID and BaseID onto id and baseID. Both stay null if
 * missing, and clearData does nothing.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCabinResponse extends CachedResponse {

	@Expose
	@SerializedName("ID")
	public String id;
	@Expose
	@SerializedName("BaseID")
	public String baseID;


	@Override
	public void clearData() {

	}
}
