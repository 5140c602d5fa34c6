/*
 * Craft type reply read from the keys ID, Name, Seats and Scale. Seats is a string, so it must be
 * parsed before use as a number, and clearData is empty.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCraftTypeResponse extends CachedResponse {

	@Expose
	@SerializedName("ID")
	public String id;
	@Expose
	@SerializedName("Name")
	public String name;
	@Expose
	@SerializedName("Seats")
	public String seats;
	@Expose
	@SerializedName("Scale")
	public String scale;


	@Override
	public void clearData() {

	}
}
