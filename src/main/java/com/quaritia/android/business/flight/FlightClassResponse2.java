/*
 * Wraps the list of FlightClassModel entries found under the JSON key flights, and it inherits
 * clearData from CacheItem.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightClassResponse2 extends CacheItem
{

	@Expose
	@SerializedName("flights")
	public ArrayList<FlightClassModel> flights;

}
