/*
 * Wraps a FlightFilterOptions object found under the JSON key priceRes, with a clearData that
 * leaves that object in place.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceResponse extends CacheItem{

	@Expose
	@SerializedName("priceRes")
	public FlightFilterOptions priceRes;

	@Override
	public void clearData() {

	}
}
