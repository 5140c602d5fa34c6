/*
 * A CacheItem reply that reads "orderLists" as a FlightOrderPage. The field is null when the key
 * is missing, and clearData is empty.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderListResultResponse extends CacheItem{

	@Expose
	@SerializedName("orderLists")
	public FlightOrderPage orderLists;
	
	@Override
	public void clearData()
	{
	
	}

}
