/*
 * Holds the insurance config reply. Gson reads the iList array into list, which stays null when
 * the key is absent, and clearData leaves it as it is.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAPIInsuranceConfigResponse extends CachedResponse {

	@Expose
	@SerializedName("iList")
	public ArrayList<GetAPIInsuranceConfigList> list;

	@Override
	public void clearData() {

	}
	
}
