/*
 * Carries the mail config reply. Gson reads the mList array into list, which stays null if the key
 * is missing, and clearData does nothing.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAPIMailConfigResponse extends CachedResponse {

	@Expose
	@SerializedName("mList")
	public ArrayList<GetAPIMailConfigList> list;

	@Override
	public void clearData() {

	}
	
	
}
