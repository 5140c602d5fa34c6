/*
 * Gson reads the lowercase "flights" array into subClasses as FlightClassModel items. The list
 * stays null when the key is absent.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightClassResponse extends CachedResponse {

	@Expose
	@SerializedName("flights")
	public ArrayList<FlightClassModel> subClasses;
}
