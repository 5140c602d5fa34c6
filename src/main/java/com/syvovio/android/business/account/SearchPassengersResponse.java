/*
 * Reads only the "result" list of PersonModel entries, without the page totals that
 * SearchPassengersPersonResponse also maps.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchPassengersResponse extends CachedResponse {

	@Expose
	@SerializedName("result")
	public ArrayList<PersonModel> results;
	
	
	@Override
	public void clearData() {
		
	}

}
