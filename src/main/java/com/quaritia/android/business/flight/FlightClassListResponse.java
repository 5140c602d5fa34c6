/*
 * A CacheItem reply whose "flights" array is read into FlightClassModel entries.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightClassListResponse extends CacheItem
{
	/**
	 * This field has no initializer, so it stays null when "flights" is absent.
	 */
	@Expose
	@SerializedName("flights")
	public ArrayList<FlightClassModel> flightClasses;

	@Override
	public void clearData()
	{
	}
}
