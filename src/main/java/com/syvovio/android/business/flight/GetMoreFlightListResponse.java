/*
 * More-flights reply that reads the flights array into FlightClassModel entries. With no
 * constructor, the list is null when the key is missing, and clearData is empty.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetMoreFlightListResponse extends CachedResponse {

	@Expose
	@SerializedName("flights")
	public ArrayList<FlightClassModel> flights;

	@Override
	public void clearData() {

	}
	
	
}
